/*
 * Mutable request holder for a stream number, user id, resource type, project and node code, each
 * read and written through a plain getter and setter with no checks.
 */
package com.dr.iptv.msg.req.user.store;

public class StoreCodesRequest {
	private String streamNo;
	
	private String userId;
	
	/**
	 * A primitive int, so it reads 0 until setResType is called, while the String fields stay
	 * null.
	 */
	private int resType;
	
	private String project;
	
	private String nodeCode;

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

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
	
}
