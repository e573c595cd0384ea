/*
 * Member login-info request: user, project, item and member id are each set through a setter,
 * there are no getters, and any field never set stays null.
 */
package com.brivetor.hand.data;

/**
 * 会员登录信息请求
 */
public class MemberLoginInfoRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String item; // 项
    private String memberId; // 会员ID

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
