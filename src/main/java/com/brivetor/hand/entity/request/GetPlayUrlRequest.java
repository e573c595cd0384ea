/*
 * Play URL request naming the user, node and resource code, plus an int px; fields are write-only
 * through setters, and px stays 0 when unset.
 */
package com.brivetor.hand.entity.request;

/**
 * 获取播放地址请求
 */
public class GetPlayUrlRequest {

    private String userId; // 用户ID
    private String nodeCode; // 节点编码
    private String resCode; // 资源编码
    private int px;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setPx(int px) {
        this.px = px;
    }
}
