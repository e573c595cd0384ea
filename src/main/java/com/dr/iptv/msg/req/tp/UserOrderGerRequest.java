/*
 * Mutable holder of a stream number and an order id, each with a plain getter and setter.
 */
package com.dr.iptv.msg.req.tp;

public class UserOrderGerRequest {
	private String streamNo;
	private String orderId;
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	

}
