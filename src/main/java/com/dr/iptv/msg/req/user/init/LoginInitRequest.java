/*
 * Mutable holder for login initialization data describing the user, the device, its location and
 * the project. Most fields are private with setters. memberId, stbNo, item and proVersion are
 * public and have no setters, so callers assign them directly.
 */
package com.dr.iptv.msg.req.user.init;

/**
 * 用户登录初始化请求对象
 */
public class LoginInitRequest {

    private String userId; // 用户ID
    private String userToken; // 用户令牌
    public String memberId; // 会员ID
    private int platform; // 平台
    private int resolution; // 分辨率
    private String stbType; // 机顶盒类型
    public String stbNo; // 机顶盒编号
    private String province; // 省份
    private String region; // 地区
    private String macAddr; // MAC地址
    private String ip; // IP地址
    private String midwareVersion; // 中间件版本
    /**
     * setProject stores the caller's array reference, so later changes to that array show up here.
     */
    private String[] project; // 项目
    /**
     * No setter; assigned directly as a public field.
     */
    public String item; // 项
    public String proVersion; // 应用版本

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMidwareVersion(String midwareVersion) {
        this.midwareVersion = midwareVersion;
    }

    public void setProject(String[] project) {
        this.project = project;
    }
}
