/*
 * Response adding one int coin count to the base Response; its constructors only forward to
 * Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;

public class ValidCoinGetResponse extends Response {

    /**
     * Defaults to 0 when never set.
     */
    private int validCoin;

    public ValidCoinGetResponse() {
        super();
    }

    public ValidCoinGetResponse(int code,String message) {
        super(code,message);
    }

    public int getValidCoin() {
        return validCoin;
    }

    public void setValidCoin(int validCoin) {
        this.validCoin = validCoin;
    }
}
