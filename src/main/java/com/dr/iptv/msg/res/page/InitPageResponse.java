/*
 * Response subclass carrying a single ElementVo rather than a page of them; the element is null
 * until setElement assigns it.
 */
package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ElementVo;

/**
 * 栏目信息响应
 */
public class InitPageResponse extends Response{
    public InitPageResponse() {
        super();
    }

    private ElementVo element;

    /**
     * Forwards all three values to Response unchanged.
     */
    public InitPageResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

    public ElementVo getElement() {
		return element;
	}


	public void setElement(ElementVo element) {
		this.element = element;
	}


	public InitPageResponse(int code,String msg) {
        super(code,msg);
    }

}
