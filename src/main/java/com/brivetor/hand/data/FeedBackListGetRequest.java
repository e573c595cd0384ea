/*
 * Feedback question list request filled through setters; nothing in the class reads the fields, an
 * unset platform stays 0 and unset strings stay null.
 */
package com.brivetor.hand.data;

/**
 * 意见反馈问题列表请求
 */
public class FeedBackListGetRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String item; // 项
    private int platform; // 平台

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
