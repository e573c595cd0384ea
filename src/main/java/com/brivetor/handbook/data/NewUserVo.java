/*
 * Extends UserVo with five string fields: memberId, stbNo, pserialNumber, nickName and headImg.
 * Each is read and written directly.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.vo.UserVo;

public class NewUserVo extends UserVo {
	/**
	 * All five start as null. The getters return whatever was last set, with no trimming or
	 * validation, so empty and null values pass through unchanged.
	 */
	private String memberId;
	private String stbNo;
	private String pserialNumber;
	private String nickName;
	private String headImg;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getStbNo() {
		return stbNo;
	}

	public void setStbNo(String stbNo) {
		this.stbNo = stbNo;
	}

	public String getPserialNumber() {
		return pserialNumber;
	}

	public void setPserialNumber(String pserialNumber) {
		this.pserialNumber = pserialNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

}
