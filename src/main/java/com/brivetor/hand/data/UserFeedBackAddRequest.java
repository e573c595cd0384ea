/*
 * Request for adding a user feedback entry, naming the node, user, product, user type, problem and
 * project.
 */
package com.brivetor.hand.data;

public class UserFeedBackAddRequest {

    private String nodeCode;//	String	智屏code
    private String userId;//	String	mac 地址/用户 ID
    private String item;//	String	产品名字
    /**
     * The String fields stay null when unset, but userType and problemId are primitives and read 0
     * until their setters run.
     */
    private int userType;//	Y	int	终端用户类型
    private int problemId;//	Y	int	问题ID
    private String project;//	String	项目名称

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
