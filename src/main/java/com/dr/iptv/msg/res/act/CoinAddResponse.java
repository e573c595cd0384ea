/*
 * Response carrying two coin counts on top of the base Response fields; its three constructors
 * forward unchanged to the matching Response constructors.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;

public class CoinAddResponse extends Response {

    /**
     * leftCoins and totalCoins default to 0 and are not checked against each other here.
     */
    private int leftCoins;

    private int totalCoins;

    public CoinAddResponse() {
        super();
    }

    public CoinAddResponse(int code,String message) {
        super(code,message);
    }

    public CoinAddResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public int getLeftCoins() {
        return leftCoins;
    }

    public void setLeftCoins(int leftCoins) {
        this.leftCoins = leftCoins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }
}
