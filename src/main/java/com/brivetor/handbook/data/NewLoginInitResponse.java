/*
 * Extends LoginInitResponse with a NewUserVo and a map from string keys to StatusMapVo entries.
 * This lets a login-init reply carry the richer user record and per-key status data.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.user.init.LoginInitResponse;

import java.util.Map;

public class NewLoginInitResponse extends LoginInitResponse {
	private NewUserVo userVo;
	/**
	 * Null until setStatusMap is called. The setter keeps the same map reference it is given
	 * rather than copying it, so later changes to that map show through here.
	 */
	private Map<String, StatusMapVo> statusMap;

	public NewLoginInitResponse() {

	}

	public NewLoginInitResponse(String code, int status, String message) {
		super(code, status, message);
	}

	public NewLoginInitResponse(int status, String message) {
		super(status, message);
	}

	public NewUserVo getUserVo() {
		return userVo;
	}

	public void setUserVo(NewUserVo userVo) {
		this.userVo = userVo;
	}

	public Map<String, StatusMapVo> getStatusMap() {
		return statusMap;
	}

	public void setStatusMap(Map<String, StatusMapVo> statusMap) {
		this.statusMap = statusMap;
	}

}
