/*
 * Wraps a PlayPageResCatalogVo in the inherited Response, so a catalog reply carries status plus
 * the catalog object.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

public class PlayPageResCatalogResponse extends Response
{
	/**
	 * Null until setPlayPaintRes is called, including on replies built with only the status
	 * constructors.
	 */
	private PlayPageResCatalogVo playPaintRes;
	public PlayPageResCatalogResponse()
	{
		
	}
	
	
	public PlayPageResCatalogResponse(String code, int status, String message)
	{
		super(code, status, message);
	}
	
	public PlayPageResCatalogResponse(int status, String message)
	{
		super(status, message);
	}


	public PlayPageResCatalogVo getPlayPaintRes() {
		return playPaintRes;
	}


	public void setPlayPaintRes(PlayPageResCatalogVo playPaintRes) {
		this.playPaintRes = playPaintRes;
	}

}
