/*
 * Response subclass carrying a PageBean page of ArtistVo entries; constructors forward to Response
 * and pb remains null until setPb is called.
 */
package com.dr.iptv.msg.res.search;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ArtistVo;
import com.dr.iptv.util.PageBean;

/**
 * 歌手列表查询响应
 */
public class ArtistListResponse extends Response {
    public ArtistListResponse() {
        super();
    }

    /**
     * Element type is fixed to ArtistVo.
     */
    private PageBean<ArtistVo> pb;

    public ArtistListResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

    public ArtistListResponse(int code,String msg) {
        super(code,msg);
    }

	public PageBean<ArtistVo> getPb() {
		return pb;
	}

	public void setPb(PageBean<ArtistVo> pb) {
		this.pb = pb;
	}




}
