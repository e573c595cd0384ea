/*
 * Response adding a single remaining-times count to the base Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;

public class TimesUpdateResponse extends Response {

    /**
     * Package-private int, readable in this package without the getter; defaults to 0.
     */
    int leftTimes;

    public TimesUpdateResponse() {
        super();
    }

    public TimesUpdateResponse(int code,String message) {
        super(code,message);
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }
}
