/*
 * Mutable holder for a paged element query: element code and part type plus page position and
 * size, each with a plain getter and setter.
 */
package com.dr.iptv.msg.req.page;

/**
 * 
 * ElementRequest
 *内容配置按指定元素查询请求对象
 */
public class ElementRequest {
	
	private String streamNo;
	private String code;//节点编码
	private String partType;//节点元素类型
	/**
	 * cur starts at 0 and pageSize at 10, so a request with neither set asks for position 0 with
	 * ten items.
	 */
	private int cur=0;
	private int pageSize=10;
	
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPartType() {
		return partType;
	}
	public void setPartType(String partType) {
		this.partType = partType;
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
	
}
