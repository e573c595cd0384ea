/*
 * Tag information exposing only its name, read-only.
 */
package com.brivetor.hand.data.vo;

/**
 * 标签信息
 */
public class TagVo {

    private String name; // 标签名称

    public String getName() {
        return name;
    }
}
