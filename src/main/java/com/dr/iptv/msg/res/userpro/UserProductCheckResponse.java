/*
 * Result of a user product check: a product code, three integer statuses, and a stream number,
 * code and text. The constructors taking code and text pass them to the base Response. The getters
 * here read this class's own private fields, which those constructors do not touch. The
 * no-argument constructor leaves every field at its default.
 */
package com.dr.iptv.msg.res.userpro;

import com.dr.iptv.msg.res.base.Response;

public class UserProductCheckResponse extends Response{

	private String streamNo;
	private int code;
	private String text;
	
	private String productCode;
	private int ownStatus;public UserProductCheckResponse() {
        }
	public UserProductCheckResponse(int code, String text) {
            super(code, text);
        }
	private int realStatus;
	private int synStatus;
	
	
	public UserProductCheckResponse(String streamNo, int code, String text) {
            super(streamNo, code, text);
        }
    public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public int getOwnStatus() {
		return ownStatus;
	}
	public void setOwnStatus(int ownStatus) {
		this.ownStatus = ownStatus;
	}
	public int getRealStatus() {
		return realStatus;
	}
	public void setRealStatus(int realStatus) {
		this.realStatus = realStatus;
	}
	public int getSynStatus() {
		return synStatus;
	}
	public void setSynStatus(int synStatus) {
		this.synStatus = synStatus;
	}
	
}
