/*
 * Library response extended with a list of OrderInfoVo orders. Its constructors forward to the
 * base, and MemberInfoListener.onOrderSuccess receives it.
 */
package com.brivetor.hand.data;

import java.util.List;

public class MemberOrderGetResponse extends com.dr.iptv.msg.res.base.Response {
    /**
     * Null until setOrders is called; the list reference is stored as given.
     */
    private List<OrderInfoVo> orders;

    public MemberOrderGetResponse() {
        super();
    }

    public MemberOrderGetResponse(String msg, int status, String serial) {
        super(msg, status, serial);
    }

    public MemberOrderGetResponse(int status, String msg) {
        super(status, msg);
    }

    public List<OrderInfoVo> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderInfoVo> orders) {
        this.orders = orders;
    }
}
