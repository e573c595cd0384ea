/*
 * Mutable holder of a user's set-top box details: user id, platform and resolution as ints, box
 * model, middleware version, region and MAC address as strings, each with a plain getter and
 * setter.
 */
package com.dr.iptv.msg.req.user.info;

/**
 * 
 * UserInfoSynRequest
 */
public class UserInfoSynRequest {
	private String userId;//U_ID
	/**
	 * An int, so it reads 0 when never set; the same holds for resolution.
	 */
	private int platform;// 接入机顶盒平台
	private int resolution;// 分辨率
	private String stbType;//机顶盒型号
	private String midwareVersion;//中间件版本
	/**
	 * Plain string; no format is checked.
	 */
	private String region;
	private String macAddr;//MAC
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public int getResolution() {
		return resolution;
	}
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
	public String getStbType() {
		return stbType;
	}
	public void setStbType(String stbType) {
		this.stbType = stbType;
	}
	public String getMidwareVersion() {
		return midwareVersion;
	}
	public void setMidwareVersion(String midwareVersion) {
		this.midwareVersion = midwareVersion;
	}
	
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getMacAddr() {
		return macAddr;
	}
	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
	
	
	
}
