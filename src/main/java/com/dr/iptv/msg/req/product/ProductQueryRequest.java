/*
 * Mutable holder for a product lookup: a stream number and a product code, both null until set,
 * each with a plain getter and setter.
 */
package com.dr.iptv.msg.req.product;

/**
 * 
 * ProductQueryRequest
 */
public class ProductQueryRequest {
	private String streamNo;
	private String productCode;
	public String getStreamNo() {
		return streamNo;
	}
	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
}
