/*
 * Member callbacks: one success method each for login info and orders, sharing a single failure
 * method.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberOrderGetResponse;

public interface MemberInfoListener {
    void onLoginInfoSuccess(MemberLoginInfoResponse memberLoginInfoResponse);
    void onOrderSuccess(MemberOrderGetResponse memberOrderGetResponse);
    void onFailed(String msg);
}
