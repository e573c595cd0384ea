/*
 * Returns a member's login records as a list, together with an integer logout flag, on top of the
 * status fields inherited from Response.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class MemberLoginInfoResponse extends Response
{
	/**
	 * Null until setLoginInfos runs, so code reading it must allow for null as well as an empty
	 * list.
	 */
	private List<LoginInfoVo> loginInfos;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int logoutFlag;
	
	public MemberLoginInfoResponse()
	{
		
	}
	
	public MemberLoginInfoResponse(String code, int status, String message)
	{
		super(code, status, message);
	}
	
	public MemberLoginInfoResponse(int status, String message)
	{
		super(status, message);
	}

	public List<LoginInfoVo> getLoginInfos() {
		return loginInfos;
	}

	public void setLoginInfos(List<LoginInfoVo> loginInfos) {
		this.loginInfos = loginInfos;
	}

	public int getLogoutFlag() {
		return logoutFlag;
	}

	public void setLogoutFlag(int logoutFlag) {
		this.logoutFlag = logoutFlag;
	}
}
