/*
 * Response for a user resource merge that adds storeNum and logoutFlag to the base Response; the
 * constructors only forward status code, error code and message to Response.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.res.base.Response;

public class UserResMergeResponse extends Response {
    /**
     * Both fields are int, so they read 0 when never set.
     */
    private int storeNum;
    private int logoutFlag;

    public UserResMergeResponse() {
        super();
    }

    public UserResMergeResponse(String errCode, int statusCode, String message) {
        super(errCode, statusCode, message);
    }

    public UserResMergeResponse(int statusCode, String message) {
        super(statusCode, message);
    }

    public int getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(int storeNum) {
        this.storeNum = storeNum;
    }

    public int getLogoutFlag() {
        return logoutFlag;
    }

    public void setLogoutFlag(int logoutFlag) {
        this.logoutFlag = logoutFlag;
    }
}
