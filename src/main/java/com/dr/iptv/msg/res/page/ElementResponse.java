/*
 * Response subclass carrying a PageBean page of ElementVo items; constructors forward to Response
 * and leave the page null until setPb assigns it.
 */
package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.util.PageBean;

/**
 * 查询栏目元素响应
 */
public class ElementResponse extends Response{
    public ElementResponse() {
        super();
    }

    /**
     * Typed to ElementVo, so only element pages can be stored here.
     */
    private PageBean<ElementVo> pb;

    public ElementResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

    public PageBean<ElementVo> getPb() {
		return pb;
	}

	public ElementResponse(int code,String msg) {
        super(code,msg);
    }

    public void setPb(PageBean<ElementVo> pb) {
        this.pb = pb;
    }
}
