/*
 * Paged tag listing request: tagId and resType choose the tag's resources, px is passed as given,
 * and cur with pageSize pick the page; all are set through setters.
 */
package com.brivetor.hand.data.request;

/**
 * 标签列表分页请求
 */
public class TagMenuListRequest {

    private String tagId; // 标签ID
    private int resType; // 资源类型
    private int px;
    private int cur; // 当前页
    private int pageSize; // 每页条数

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
