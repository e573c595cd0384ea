/*
 * Resource ranking request: user, project, node and resource type select the ranking and size
 * limits how many entries are asked for; int fields stay 0 unless set.
 */
package com.brivetor.hand.data;

/**
 * 资源排行请求
 */
public class ResRankRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private int resType; // 资源类型
    private int size; // 条数

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
