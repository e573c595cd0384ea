/*
 * Mutable holder for deleting favorites: user, project, node, resource type and the resource
 * codes, each set through its own setter.
 */
package com.dr.iptv.msg.req.user.store;

/**
 * 收藏删除请求对象
 */
public class StoreDelRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private int resType; // 资源类型
    /**
     * setCodes stores the caller's array reference without copying it.
     */
    private String[] codes; // 资源编码

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }
}
