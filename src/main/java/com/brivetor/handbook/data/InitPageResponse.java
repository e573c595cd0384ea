/*
 * Wraps one ElementVo in the inherited Response, so a page-initialization reply carries its status
 * fields plus that element.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ElementVo;

public class InitPageResponse extends Response
{
	/**
	 * Null until setElement is called, because no constructor fills it.
	 */
	private ElementVo element;
	
	public InitPageResponse()
	{
		
	}
	
	public InitPageResponse(String code, int status, String message)
	{
		super(code, status, message);
	}
	
	public InitPageResponse(int status, String message)
	{
		super(status, message);
	}

	public ElementVo getElement() {
		return element;
	}

	public void setElement(ElementVo element) {
		this.element = element;
	}
}
