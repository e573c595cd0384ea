/*
 * Mutable holder for a paged media resource query: user, project, node, media type, page number
 * and page size, each set through its own setter without checks.
 */
package com.dr.iptv.msg.req.media;

/**
 * 媒体资源列表分页查询请求对象
 */
public class MediaResListRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    /**
     * Plain int with no range check; while unset it stays 0, like cur and pageSize.
     */
    private int mediaType; // 媒体类型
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

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
