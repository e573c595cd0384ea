/*
 * Picture-book catalog wrapping its list of pages, returned as stored and possibly null.
 */
package com.brivetor.hand.data;

import java.util.List;

/**
 * 绘本目录
 */
public class PlayPageResCatalogVo {

    private List<PageImgResCatalogVo> pages; // 目录页

    public List<PageImgResCatalogVo> getPages() {
        return pages;
    }
}
