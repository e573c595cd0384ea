/*
 * One picture-book catalog page: its page number and background image URL, exposed read-only.
 */
package com.brivetor.hand.data;

/**
 * 绘本目录页
 */
public class PageImgResCatalogVo {

    private int pageNum; // 页码
    private String bgImgUrl; // 背景图片

    public int getPageNum() {
        return pageNum;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }
}
