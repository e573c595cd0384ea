/*
 * Read-only user location; without setters province and city code stay null unless set by
 * reflection.
 */
package com.dr.iptv.msg.vo;

/**
 * 用户信息
 */
public class UserVo {

    private String province; // 省份
    private String cityCode; // 城市编码

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }
}
