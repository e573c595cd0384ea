/*
 * Request for a random resource of a tag; only tagId can be read back, while resType is
 * write-only.
 */
package com.brivetor.hand.data.request;

/**
 * 标签随机资源请求
 */
public class TagResVoRequest {

    private String tagId; // 标签ID
    private int resType; // 资源类型

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
