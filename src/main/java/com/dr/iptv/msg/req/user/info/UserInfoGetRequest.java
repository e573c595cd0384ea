/*
 * Mutable holder of a stream number and a user id, each with a plain getter and setter; both stay
 * null until set.
 */
package com.dr.iptv.msg.req.user.info;

/**
 * 
 * UserInfoGetRequest
 * 用户信息获取请求
 */
public class UserInfoGetRequest {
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
