/*
 * Plain data holder for one feedback entry: the problem text, its numeric id and an int flag.
 */
package com.brivetor.hand.data;

public class FeedBackVo {
    private String problem;
    private int problemId;
    /**
     * An int that defaults to 0 until set, like problemId; nothing here gives its values a
     * meaning.
     */
    private int flag;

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
