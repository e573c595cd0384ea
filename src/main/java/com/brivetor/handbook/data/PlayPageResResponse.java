/*
 * Wraps one PlayPageResVo inside the inherited Response status fields.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

public class PlayPageResResponse extends Response
{
	/**
	 * No constructor sets this field, so a reply built from status values alone carries null here.
	 */
	private PlayPageResVo playPageRes;
	public PlayPageResResponse()
	{
		
	}
	
	public PlayPageResResponse(String code, int status, String message)
	{
		super(code, status, message);
	}
	
	public PlayPageResResponse(int status, String message)
	{
		super(status, message);
	}

	public PlayPageResVo getPlayPageRes() {
		return playPageRes;
	}

	public void setPlayPageRes(PlayPageResVo playPageRes) {
		this.playPageRes = playPageRes;
	}
}
