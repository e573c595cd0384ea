/*
 * Holds one item of a list or album with getters only. Its first seven fields match ResVo's, but
 * nothing here sets them, so each stays null or 0 unless filled by reflection.
 */
package com.dr.iptv.msg.vo;

/**
 * 列表（专辑）明细项
 */
public class ListDetailVo {

    private String code; // 资源编码
    private String name; // 资源名称
    private String image; // 海报图片
    private String artistCode; // 作者编码
    private String artistName; // 作者名称
    /**
     * Both flags are ints, so an unset one reads as 0.
     */
    private int flag; // 收藏标记
    private int freeFlag; // 免费标记

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getFlag() {
        return flag;
    }

    public int getFreeFlag() {
        return freeFlag;
    }
}
