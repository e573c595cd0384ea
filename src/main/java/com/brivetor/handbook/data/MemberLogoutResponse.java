/*
 * Adds no fields of its own. A logout reply is only the inherited code, status and message, set
 * through the constructors.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

public class MemberLogoutResponse extends Response
{
	public MemberLogoutResponse()
	{
		
	}
	
	public MemberLogoutResponse(String code, int status, String message)
	{
		super(code, status, message);
	}
	
	public MemberLogoutResponse(int status, String message)
	{
		super(status, message);
	}
}
