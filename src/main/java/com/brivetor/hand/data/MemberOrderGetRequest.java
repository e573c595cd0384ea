/*
 * Order-history request for a member, keyed by project, item and member id set through setters; it
 * carries no user id field.
 */
package com.brivetor.hand.data;

/**
 * 会员订购记录请求
 */
public class MemberOrderGetRequest {

    private String project; // 项目
    private String item; // 项
    private String memberId; // 会员ID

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
