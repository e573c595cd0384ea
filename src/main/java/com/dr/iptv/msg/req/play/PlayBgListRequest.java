/*
 * Mutable holder of three strings (stream number, resource code and artist code), each with a
 * plain getter and setter; all start null and nothing is validated.
 */
package com.dr.iptv.msg.req.play;

/**
 * 
 * PlayBgListRequest
 *  播放用户背景音乐列表请求对象
 */
public class PlayBgListRequest {
	
	private String streamNo;
	private String resCode;
	private String artistCode;
	
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getArtistCode() {
		return artistCode;
	}
	public void setArtistCode(String artistCode) {
		this.artistCode = artistCode;
	}
	
	

}
