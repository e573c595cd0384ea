/*
 * Mutable holder for adding a play record: who played what, how far, and where from. The private
 * fields have setters. sourceType, sourceValue, ip, area, province and proVersion are public
 * without setters, so callers assign them directly.
 */
package com.dr.iptv.msg.req.user.play;

/**
 * 播放记录添加请求对象
 */
public class PlayLogAddRequest {

    private String userId; // 用户ID
    private String project; // 项目
    private String nodeCode; // 节点编码
    private String item; // 项
    private String entryId; // 入口ID
    private String resCode; // 资源编码
    private int resType; // 资源类型
    /**
     * Carries a duration or a page count, depending on what is logged; stopTime is measured the
     * same way.
     */
    private int allTime; // 总时长（总页数）
    private int stopTime; // 停止位置（当前页）
    /**
     * Public with no setter; stays 0 while unassigned.
     */
    public int sourceType; // 来源类型
    public String sourceValue; // 来源值
    public String ip; // IP地址
    public String area; // 城市编码
    public String province; // 省份
    public String proVersion; // 应用版本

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

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }
}
