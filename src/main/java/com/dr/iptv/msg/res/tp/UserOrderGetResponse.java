/*
 * Response subclass carrying a single int status; constructors forward to Response and never set
 * it, so status reads 0 until setStatus is called.
 */
package com.dr.iptv.msg.res.tp;

import com.dr.iptv.msg.res.base.Response;

public class UserOrderGetResponse extends Response {

	/**
	 * Primitive int, so it cannot be null.
	 */
	private int status;

	public UserOrderGetResponse(){
        super();
    }

    public UserOrderGetResponse(int code, String msg) {
        super(code, msg);
    }

	public UserOrderGetResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }
	
    public UserOrderGetResponse(String msg) {
        super(msg);
    }


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}

}
