/*
 * Mutable holder for a paged list query: list code, user, project and node identifiers, page
 * number and page size, each set through its own setter without checks.
 */
package com.dr.iptv.msg.req.list;

/**
 * 列表（专辑）明细分页查询请求对象
 */
public class ListRequest {

    private String code; // 列表编码
    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    /**
     * Page number and page size are plain ints with no range check; while unset they stay 0.
     */
    private int cur; // 当前页
    private int pageSize; // 每页条数

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
