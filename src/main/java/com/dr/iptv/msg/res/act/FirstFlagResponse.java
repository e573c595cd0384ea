/*
 * Response adding a flag string and an int status to the base Response, with constructors that
 * forward to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;

public class FirstFlagResponse extends Response {
    /**
     * 首播标识
     */
    private String firstFlag;

    /**
     * Package-private, unlike firstFlag, so classes in this package can read or write it without
     * the accessors; it defaults to 0.
     */
    int status;
    /**
     * <默认构造函数>
     */
    public FirstFlagResponse() {
        super();
    }

    public FirstFlagResponse(int responseCode, String resultDesc) {
        super(responseCode,resultDesc);
    }



    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
