/*
 * Response subclass wrapping a single ResVo; both argument constructors forward to Response and
 * leave res null until setRes assigns it.
 */
package com.dr.iptv.msg.res.res;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ResVo;

/**
 * 资源信息响应
 */
public class ResInfoResponse extends Response{
    public ResInfoResponse() {
        super();
    }

    private ResVo res;

    public ResInfoResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }
    public ResInfoResponse(int code, String msg) {
        super(code, msg);
    }

    public ResVo getRes() {
		return res;
	}

	public void setRes(ResVo res) {
		this.res = res;
	}


}
