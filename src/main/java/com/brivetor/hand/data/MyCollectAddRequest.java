/*
 * Add-to-favourites request naming the resource by resCode and resType within a nodeCode, plus
 * user, project and item, all set through setters; resType is an int, so it is 0 when never set.
 */
package com.brivetor.hand.data;

/**
 * 收藏添加请求
 */
public class MyCollectAddRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private String item; // 项
    private String resCode; // 资源编码
    private int resType; // 资源类型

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

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
