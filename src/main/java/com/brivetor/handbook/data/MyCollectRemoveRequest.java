/*
 * Extends the store-delete request with a member id, an item string and a node code, each a plain
 * field with accessors.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;

public class MyCollectRemoveRequest extends StoreDelRequest {

	/**
	 * These values are only stored. Nothing here checks them or combines them with the inherited
	 * request data.
	 */
	private String memberId;
	private String item;
	
	private String nodeCode;
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setItem(String item) {
		this.item = item;
	}
	public String getItem() {
		return item;
	}
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

}
