/*
 * Member logout request carrying user, project and member ids through setters only; unlike the
 * login-info request it has no item field.
 */
package com.brivetor.hand.data;

/**
 * 会员退出登录请求
 */
public class MemberLogoutRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String memberId; // 会员ID

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
