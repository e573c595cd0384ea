/*
 * Describes one column element as read-only data: type and value are public fields that also have
 * getters, while resource type and image A fields are private and only readable.
 */
package com.dr.iptv.msg.vo;

/**
 * 栏目元素
 */
public class ElementVo {

    /**
     * Public, so callers can assign it directly as well as through the getter.
     */
    public String eleType; // 元素类型
    public String eleValue; // 元素值
    private int resType; // 资源类型
    private String imageVA; // 图片A
    private String imgDesA; // 图片A描述

    public String getEleType() {
        return eleType;
    }

    public String getEleValue() {
        return eleValue;
    }

    public int getResType() {
        return resType;
    }

    public String getImageVA() {
        return imageVA;
    }

    public String getImgDesA() {
        return imgDesA;
    }
}
