/*
 * Response subclass carrying one PlayResVo under the name playres; constructors forward to
 * Response and never set it, so callers must use setPlayres.
 */
package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PlayResVo;

public class PlayResResponse extends Response{
    public PlayResResponse() {
        super();
    }

    private PlayResVo playres;

    public PlayResResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

    /**
     * This form omits sign and calls the two-argument Response constructor.
     */
    public PlayResResponse(int code,String msg) {
        super(code, msg);
    }

	public PlayResVo getPlayres() {
		return playres;
	}

	public void setPlayres(PlayResVo playres) {
		this.playres = playres;
	}



}
