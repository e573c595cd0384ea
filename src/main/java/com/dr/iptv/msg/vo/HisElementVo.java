/*
 * Plain holder for one element: its type and value as strings, an integer resource type, an image
 * size, and several image and description strings, each with a getter and setter. A name-based
 * JSON mapper would match keys spelled exactly as these fields, including the capitalized ImgDesA.
 */
package com.dr.iptv.msg.vo;

public class HisElementVo {

	private String eleType;
	private int resType;
	private String eleValue;
	private String imageSize;
	private String imageVA;
	private String ImgDesA;
	private String imageVB;
	private String imageVC;
	
	public String getEleType() {
		return eleType;
	}
	public void setEleType(String eleType) {
		this.eleType = eleType;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public String getEleValue() {
		return eleValue;
	}
	public void setEleValue(String eleValue) {
		this.eleValue = eleValue;
	}
	public String getImageSize() {
		return imageSize;
	}
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}
	public String getImageVA() {
		return imageVA;
	}
	public void setImageVA(String imageVA) {
		this.imageVA = imageVA;
	}
	public String getImgDesA() {
		return ImgDesA;
	}
	/**
	 * The parameter differs from the field ImgDesA only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setImgDesA(String imgDesA) {
		ImgDesA = imgDesA;
	}
	public String getImageVB() {
		return imageVB;
	}
	public void setImageVB(String imageVB) {
		this.imageVB = imageVB;
	}
	public String getImageVC() {
		return imageVC;
	}
	public void setImageVC(String imageVC) {
		this.imageVC = imageVC;
	}
	
}
