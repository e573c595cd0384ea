package com.brivetor.common.pay.delegate;

/**
 * customData of a shafa order (parsed by Gson inside PayOrder).
 */
public class ShafaCustomData {
    public String orderId;
}
