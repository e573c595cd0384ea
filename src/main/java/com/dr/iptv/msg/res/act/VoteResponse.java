/*
 * Response adding a remaining-times count and an int status to the base Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;

public class VoteResponse extends Response {

    private int leftTimes;

    /**
     * Separate from the status argument of the three-argument constructor, which is handed to
     * Response and never stored here; this field stays 0 until setStatus is called.
     */
    private int status;

    public VoteResponse() {
        super();
    }

    public VoteResponse(int code,String message) {
        super(code,message);
    }

    public VoteResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
