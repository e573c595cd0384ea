/*
 * Mutable holder for a paged search by first letter: user, project, node, letter, resource type,
 * page number and page size, each set through its own setter without checks.
 */
package com.dr.iptv.msg.req.search;

/**
 * 按首字母搜索资源分页查询请求对象
 */
public class ResListRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    /**
     * Stored as given, without a length or case check.
     */
    private String letter; // 首字母
    private int resType; // 资源类型
    /**
     * Page number and page size stay 0 until they are set.
     */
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

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
