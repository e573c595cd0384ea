/*
 * Response subclass returning an orderId and a codeSrc string, both null until their setters run.
 * Its four constructors forward nothing, a code and message, a sign with code and message, or a
 * message alone to Response.
 */
package com.dr.iptv.msg.res.tp;

import com.dr.iptv.msg.res.base.Response;

public class CodePayResponse extends Response {

	private String orderId;
	private String codeSrc;

	public CodePayResponse(){
        super();
    }

    public CodePayResponse(int code, String msg) {
        super(code, msg);
    }

	public CodePayResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }
	
    public CodePayResponse(String msg) {
        super(msg);
    }

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCodeSrc() {
		return codeSrc;
	}

	public void setCodeSrc(String codeSrc) {
		this.codeSrc = codeSrc;
	}



}
