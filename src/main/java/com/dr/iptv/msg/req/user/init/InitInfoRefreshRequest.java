/*
 * Mutable holder pairing a stream number with a user id, both null until their setters are called.
 */
package com.dr.iptv.msg.req.user.init;

/**
 * 
 * InitInfoRefreshRequest
 */
public class InitInfoRefreshRequest {
	private String streamNo;
	private String userId;
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
