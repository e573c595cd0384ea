/*
 * Carries a member's orders as a list of OrderInfoVo alongside the inherited Response status. The
 * two argument constructors just pass status data to the parent.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class MemberOrderGetResponse extends Response {
	/**
	 * Null, not empty, until setOrders is called.
	 */
	private List<OrderInfoVo> orders;

	public MemberOrderGetResponse() {

	}

	public MemberOrderGetResponse(String code, int status, String message) {
		super(code, status, message);
	}

	public MemberOrderGetResponse(int status, String message) {
		super(status, message);
	}

	public List<OrderInfoVo> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderInfoVo> orders) {
		this.orders = orders;
	}
}
