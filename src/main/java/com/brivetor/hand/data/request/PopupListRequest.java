package com.brivetor.hand.data.request;

/**
 * 弹窗列表请求
 */
public class PopupListRequest {

    private String userId; // 用户ID
    public String project; // 项目
    public String nodeCode; // 节点编码
    public String item; // 项
    public int position; // 弹窗位置
    public int userType; // 权益等级

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
