/*
 * Read-only list header of name, description and free flag; without setters each stays null or 0
 * unless set by reflection.
 */
package com.dr.iptv.msg.vo;

/**
 * 列表（专辑）信息
 */
public class ListVo {

    private String name; // 列表名称
    private String des; // 列表描述
    private int freeFlag; // 免费标记

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public int getFreeFlag() {
        return freeFlag;
    }
}
