/*
 * Mutable holder for a paged artist resource query: stream number, user, project, artist code,
 * resource type, a music type array, node code and page position and size, each with a plain
 * getter and setter. Nothing is checked; unset strings stay null and resType stays 0.
 */
package com.dr.iptv.msg.req.res;

/**
 * 
 * ArtistResListRequest
 * 歌手资源列表分页查询请求对象
 */
public class ArtistResListRequest {
	private String streamNo;
	private String userId;
	private String project;
	private String artistCode;
	private int resType;
	/**
	 * The setter keeps the array as passed, not copied, so later changes the caller makes to it
	 * show in this request.
	 */
	private String[] musicType;
	/**
	 * cur starts at 1 and pageSize at 10 until set.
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
	public String getArtistCode() {
		return artistCode;
	}
	public void setArtistCode(String artistCode) {
		this.artistCode = artistCode;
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
