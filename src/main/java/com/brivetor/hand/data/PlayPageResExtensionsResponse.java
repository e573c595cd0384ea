/*
 * Adds per-page extension entries to the base response; each Ext pairs a page number with content
 * held as a raw JSON string that callers must parse themselves.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

/**
 * 绘本扩展信息响应
 */
public class PlayPageResExtensionsResponse extends Response {

    private List<Ext> pageExt; // 每页扩展内容

    public List<Ext> getPageExt() {
        return pageExt;
    }

    /**
     * 单页扩展内容
     */
    public static class Ext {
        private int pageNum; // 页码
        private String content; // 扩展内容（JSON）

        public int getPageNum() {
            return pageNum;
        }

        public String getContent() {
            return content;
        }
    }
}
