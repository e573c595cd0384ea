/*
 * Mutable holder for a paged resource list query with no stream number or user: resource type, a
 * music type array, node code, page position and size.
 */
package com.dr.iptv.msg.req.res;

/**
 * 
 * LatelyResListRequest
 */
public class LatelyResListRequest {
	private int resType;
	private String[] musicType;
	/**
	 * cur starts at 1 and pageSize at 10; resType stays 0 and nodeCode null until set.
	 */
	private int cur=1;
	private int pageSize=10;
	private String nodeCode;
	public String[] getMusicType() {
		return musicType;
	}
	public void setMusicType(String[] musicType) {
		this.musicType = musicType;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public int getCur() {
		return cur;
	}
	public void setCur(int cur) {
		this.cur = cur;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
}
