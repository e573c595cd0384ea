/*
 * Response subclass holding one PageVo; every constructor only forwards to Response, so page is
 * null until setPage is called.
 */
package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PageVo;

/**
 * 首页、栏目响应数据
 */
public class PageResponse extends Response {
    public PageResponse() {
        super();
    }

    private PageVo page;
    
    

    /**
     * Passes sign, code and msg straight to Response.
     */
    public PageResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }


	public PageResponse(int code,String msg) {
		super(code,msg);
	}

	public PageVo getPage() {
		return page;
	}

	public void setPage(PageVo page) {
		this.page = page;
	}
    
    
}
