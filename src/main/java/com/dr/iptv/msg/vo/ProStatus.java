/*
 * Holds a product's permission and subscription states as integers, along with a continue type and
 * a month count. validDate is public and has no accessor, so code reads and writes it directly.
 */
package com.dr.iptv.msg.vo;

import java.util.Date;

public class ProStatus {

	private int right; // 能否执行该操作
	private int order; // 该业务的开通状态
	private int continueType;
	private int month;
	public Date validDate;

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getContinueType() {
		return continueType;
	}

	public void setContinueType(int continueType) {
		this.continueType = continueType;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

}
