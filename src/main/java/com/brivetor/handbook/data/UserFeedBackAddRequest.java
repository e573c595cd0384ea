/*
 * Request body for adding user feedback. It holds a node code, a user id, a user type, the chosen
 * problem id, a free-text item and a project.
 */
package com.brivetor.handbook.data;

public class UserFeedBackAddRequest {
	private String nodeCode;// 业务类型
	private String userId;// 用户唯一标识
	/**
	 * userType and problemId are primitives, so a request that never sets them carries 0 rather
	 * than null.
	 */
	private int userType;// 用户类型
	private int problemId;// 问题选项
	/**
	 * Per the field comment, item holds the custom problem text next to the numeric problemId.
	 * Nothing here requires one or the other to be set.
	 */
	private String item;// 自定义问题描述
	private String project;

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getProblemId() {
		return problemId;
	}

	public void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

}
