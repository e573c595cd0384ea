/*
 * Mutable holder for a product order: stream number, user, project and product code as strings,
 * plus two int settings, each with a plain getter and setter. Nothing is checked or derived.
 */
package com.dr.iptv.msg.req.order;

/**
 * 
 * ProductOrderGWRequest
 * 订购产品请求
 */
public class ProductOrderGWRequest {
	private String streamNo;
	private String userId;
	private String project;
	private String productCode;
	/**
	 * Starts at 3 rather than 0, so a request that never calls setSourceType still carries 3;
	 * saleDay has no initialiser and stays 0 until set.
	 */
	private int sourceType = 3;
	private int saleDay;
	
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
	
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getSaleDay() {
		return saleDay;
	}
	public void setSaleDay(int saleDay) {
		this.saleDay = saleDay;
	}
}
