/*
 * Holds one feedback option as an integer option id, a description text and a flag, using plain
 * fields with no checks.
 */
package com.brivetor.handbook.data;

public class FeedBackVo {
	/**
	 * Defaults to 0 when never set, and so does flag.
	 */
	private int problemId;// 问题选项
	private String problem;// 问题描述
	private int flag;// 系统标志位

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getProblemId() {
		return problemId;
	}

	public void setProblemId(int problemId) {
		this.problemId = problemId;
	}

}
