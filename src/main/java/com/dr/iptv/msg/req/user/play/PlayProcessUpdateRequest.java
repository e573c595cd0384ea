/*
 * Mutable holder for a play update: stream number, user, source type and source, play time and
 * total time, play history and play log ids and a used time, each with a plain getter and setter.
 * No unit or range is enforced; int fields stay 0 and strings null until set.
 */
package com.dr.iptv.msg.req.user.play;

/**
 * 
 * PlayProcessUpdateRequest
 *  播放进度更新请求
 */
public class PlayProcessUpdateRequest {
	private String streamNo;
	private String userId;
	/**
	 * Public yet also behind getSourceType and setSourceType, so it can be written either way;
	 * both routes reach the same field.
	 */
	public int sourceType;
	private int playTime;
	private int allTime;
	private String playhisId;
	private String playlogId;
	private int useTime; 
	private String source; // 来源
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public int getAllTime() {
		return allTime;
	}
	public void setAllTime(int allTime) {
		this.allTime = allTime;
	}
	public String getPlayhisId() {
		return playhisId;
	}
	public void setPlayhisId(String playhisId) {
		this.playhisId = playhisId;
	}
	public String getPlaylogId() {
		return playlogId;
	}
	public void setPlaylogId(String playlogId) {
		this.playlogId = playlogId;
	}
	public int getUseTime() {
		return useTime;
	}
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	
	
	
}
