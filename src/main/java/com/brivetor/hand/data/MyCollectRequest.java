/*
 * Paged favourites-list request: user, project, node, item and resType select the list, and cur
 * with pageSize choose the page; all values come through setters.
 */
package com.brivetor.hand.data;

/**
 * 收藏列表请求
 */
public class MyCollectRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private String item; // 项
    private int resType; // 资源类型
    private int cur; // 当前页
    private int pageSize; // 每页条数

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

    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * Both paging ints default to 0 unless set, so callers set them for each request.
     */
    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
