/*
 * Adds no fields to the base response and only gives logout results their own type, which
 * MemberLogoutListener.onLogoutSuccess receives.
 */
package com.brivetor.hand.data;

public class MemberLogoutResponse extends com.dr.iptv.msg.res.base.Response {

    public MemberLogoutResponse() {
        super();
    }

    public MemberLogoutResponse(String msg, int status, String serial) {
        super(msg, status, serial);
    }

    public MemberLogoutResponse(int status, String msg) {
        super(status, msg);
    }
}
