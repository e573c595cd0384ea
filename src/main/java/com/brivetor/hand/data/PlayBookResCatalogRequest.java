/*
 * Picture-book catalog request identified by stream number, user, node and resource code; resType
 * is a boxed Integer, so unlike the int fields elsewhere it stays null rather than 0 when never
 * set.
 */
package com.brivetor.hand.data;

/**
 * 绘本目录请求
 */
public class PlayBookResCatalogRequest {

    private String streamNo; // 期数
    private String userId; // 用户ID
    private String nodeCode; // 节点编码
    private String resCode; // 资源编码
    private Integer resType; // 资源类型

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(Integer resType) {
        this.resType = resType;
    }
}
