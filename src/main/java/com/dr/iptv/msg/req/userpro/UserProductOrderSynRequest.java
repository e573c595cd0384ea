/*
 * Mutable request holder for order-related values: an external order number, operation type,
 * result with its description, stream number, user, project, two product codes and pay type. Each
 * field has an unchecked getter and setter.
 */
package com.dr.iptv.msg.req.userpro;

public class UserProductOrderSynRequest {
	private String entryId;//外部订单号
	
	/**
	 * optType, result and payType are primitive ints, so an unset value reads as 0 and cannot be
	 * told apart from an explicit 0.
	 */
	private int optType;// 操作类型
	
	private int result; // 结果

    /**
     * Free-text companion to result; nothing here keeps the two consistent.
     */
    private String retDesc;
    
    private String  streamNo;
    
    private String userId;
    
    private String project;
    
    private String ttpProCode;//产品code
    
    /**
     * Held apart from ttpProCode; no code here links or validates either value.
     */
    private String orderProCode;
    
    private int payType;//支付类型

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

	public String getTtpProCode() {
		return ttpProCode;
	}

	public void setTtpProCode(String ttpProCode) {
		this.ttpProCode = ttpProCode;
	}

	public String getOrderProCode() {
		return orderProCode;
	}

	public void setOrderProCode(String orderProCode) {
		this.orderProCode = orderProCode;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public int getOptType() {
		return optType;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getRetDesc() {
		return retDesc;
	}

	public void setRetDesc(String retDesc) {
		this.retDesc = retDesc;
	}
}
