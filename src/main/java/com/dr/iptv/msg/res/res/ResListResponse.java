/*
 * Response subclass for paged lists: pb holds ResVo items behind accessors, while albpb and listpb
 * are public fields read and written directly. Constructors forward to Response and assign none of
 * the three.
 */
package com.dr.iptv.msg.res.res;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.AlbumVo;
import com.dr.iptv.msg.vo.ListVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;

public class ResListResponse extends Response{
    public ResListResponse() {
        super();
    }

    private PageBean<ResVo> pb;
    public PageBean<AlbumVo> albpb;
    public PageBean<ListVo> listpb;

    public ResListResponse(int code,String msg) {
        super(code,msg);
    }

    public ResListResponse(String sign,int code,String msg) {
        super(sign,code, msg);
    }

    public PageBean<ResVo> getPb() {
		return pb;
	}

	public void setPb(PageBean<ResVo> pb) {
		this.pb = pb;
	}

}
