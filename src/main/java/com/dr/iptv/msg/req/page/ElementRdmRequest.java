/*
 * Mutable holder for an element query: stream number, element code, part type and a count, each
 * read and written through plain accessors.
 */
package com.dr.iptv.msg.req.page;

/**
 * 
 * ElementRdmRequest
 * 内容配置按指定元素随机数量查询请求对象
 */
public class ElementRdmRequest {
	
	private String streamNo;
	private String code;
	private String partType;
	/**
	 * No initialiser, so count is 0 until setCount is called.
	 */
	private int count;
	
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
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
