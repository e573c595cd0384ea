/*
 * Mutable holder for a delete request: stream number, key and a batch flag.
 */
package com.dr.iptv.msg.req.redis;

/**
 * 
 * RedisDelRequest
 */
public class RedisDelRequest {
	private String streamNo;
	private String key;
	/**
	 * The accessors are getIsBatch and setIsBatch, so bean-style tools see a property named
	 * isBatch; it is false until set.
	 */
	private boolean isBatch;// 是否按key模糊删除
	
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean getIsBatch() {
		return isBatch;
	}
	public void setIsBatch(boolean isBatch) {
		this.isBatch = isBatch;
	}
	
}
