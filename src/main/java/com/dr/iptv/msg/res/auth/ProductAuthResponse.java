/*
 * Response adding an int status to the base Response, with three constructors that forward to
 * Response.
 */
package com.dr.iptv.msg.res.auth;

import com.dr.iptv.msg.res.base.Response;

public class ProductAuthResponse extends Response {
    private int status;

    /**
     * <默认构造函数>
     */
    public ProductAuthResponse() {
        super();
    }

    public ProductAuthResponse(int code,String message) {
        super(code, message);
    }

    /**
     * The status argument goes only to Response; the status field here stays 0 until setStatus is
     * called.
     */
    public ProductAuthResponse(String code, int status, String message) {
        super(code, status, message);
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
