/*
 * Mutable holder for a resource detail query: user, project, node, resource code and resource
 * type, each set through its own setter without checks.
 */
package com.dr.iptv.msg.req.res;

/**
 * 资源详情查询请求对象
 */
public class ResInfoRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private String resCode; // 资源编码
    /**
     * Plain int that stays 0 while unset.
     */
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

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
