/*
 * Holds a single page code, set through setCode.
 */
package com.dr.iptv.msg.req.page;

/**
 * 页面查询请求对象
 */
public class PageRequest {

    private String code; // 页面编码

    public void setCode(String code) {
        this.code = code;
    }
}
