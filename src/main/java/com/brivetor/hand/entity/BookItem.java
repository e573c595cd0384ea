/*
 * Picture-book category tag with code, name and image, each a plain string with a getter and
 * setter and no checks, so any value, including null, is stored.
 */
package com.brivetor.hand.entity;

/**
 * 绘本分类标签项
 */
public class BookItem {

    private String code; // 编码
    private String name; // 名称
    private String img; // 图片

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
