/*
 * Response subclass wrapping one UserVo; constructors forward to Response and leave user null
 * until setUser is called.
 */
package com.dr.iptv.msg.res.user.info;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserVo;

public class UserInfoGetResponse extends Response {

	private UserVo user;

	public UserInfoGetResponse(){
        super();
    }

    public UserInfoGetResponse(int code, String msg) {
        super(code, msg);
    }

	/**
	 * Forwards sign, code and msg unchanged to Response.
	 */
	public UserInfoGetResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

	public UserVo getUser() {
		return user;
	}

	public void setUser(UserVo user) {
		this.user = user;
	}


}
