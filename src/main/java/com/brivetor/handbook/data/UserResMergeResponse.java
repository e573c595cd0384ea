/*
 * Reply that carries a storeNum count and a logout flag on top of the inherited Response status.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

public class UserResMergeResponse extends Response
{
	/**
	 * Both fields are int and read 0 when unset. A zero storeNum can therefore mean either no
	 * items or a value that was never filled.
	 */
	private int storeNum;
	private int logoutFlag;

	public UserResMergeResponse()
	{

	}

	public UserResMergeResponse(String code, int status, String message)
	{
		super(code, status, message);
	}

	public UserResMergeResponse(int status, String message)
	{
		super(status, message);
	}

	public int getStoreNum()
	{
		return storeNum;
	}

	public void setStoreNum(int storeNum)
	{
		this.storeNum = storeNum;
	}

	public int getLogoutFlag()
	{
		return logoutFlag;
	}

	public void setLogoutFlag(int logoutFlag)
	{
		this.logoutFlag = logoutFlag;
	}
}
