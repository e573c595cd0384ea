/*
 * Home page initialisation request carrying user, project, item, access id, province and an int
 * order status, each set through its own setter with no getters; unset strings stay null and
 * orderStatus stays 0.
 */
package com.brivetor.hand.data;

/**
 * 首页初始化请求
 */
public class MyInitPageRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String item; // 项
    private String accessId; // 接入ID
    private String province; // 省份
    private int orderStatus; // 订购状态

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
