/*
 * Request to merge a user's favourites and history under a member id, also carrying project, node
 * and item; every field is a string set through its own setter.
 */
package com.brivetor.hand.data;

/**
 * 用户收藏与历史合并请求
 */
public class UserResMergeRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private String item; // 项
    private String memberId; // 会员ID

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
