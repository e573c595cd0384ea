/*
 * Response pairing one ListVo with a PageBean of ListDetailVo items; the three constructors only
 * forward to Response, and both fields stay null until their setters run.
 */
package com.dr.iptv.msg.res.list;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ListVo;
import com.dr.iptv.util.PageBean;

public class ListResponse extends Response {
    private ListVo list;

    /**
     * Holds the ListDetailVo items as a PageBean, kept apart from the single ListVo in list.
     */
    private PageBean<ListDetailVo> pb;

    public ListResponse() {
        super();
    }

    public ListResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public ListResponse(int code,String message) {
        super(code, message);
    }

    public ListVo getList() {
        return list;
    }

    public void setList(ListVo list) {
        this.list = list;
    }

    public PageBean<ListDetailVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<ListDetailVo> pb) {
        this.pb = pb;
    }
}
