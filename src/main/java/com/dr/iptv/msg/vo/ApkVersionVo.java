/*
 * Holds an app version record that is only read here: with no setters or constructor, each field
 * keeps 0 or null unless set by reflection.
 */
package com.dr.iptv.msg.vo;

/**
 * 应用版本信息
 */
public class ApkVersionVo {

	private int versionCode;
	private String versionName;
	private String apkUrl;	// 安装包地址
	private String content;	// 更新说明
	private int force;		// 1 强制更新

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getContent() {
		return content;
	}

	public int getForce() {
		return force;
	}
}
