/*
 * Request body for playing a book resource. It holds a play serial number, a user id, a resource
 * type and code, a node code, and a start or target page.
 */
package com.brivetor.handbook.data;

public class PlayBookResRequest {
	private String streamNo;// 播放流水号
	private String userId;// 用户标识
	/**
	 * A boxed Integer that reads null when unset.
	 */
	private Integer resType;// 资源类型
	private String resCode;// 资源编码
	private String nodeCode;// 业务代码
	/**
	 * The page is held as a String. Nothing here checks that it is numeric or within the
	 * resource's page count.
	 */
	private String resPage;// 起始页序号或者定位到某页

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

	public Integer getResType() {
		return resType;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getResPage() {
		return resPage;
	}

	public void setResPage(String resPage) {
		this.resPage = resPage;
	}
}
