/*
 * Response carrying one UserActInfoVo beside the base Response fields, with two constructors that
 * forward to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserActInfoVo;

public class UserActInfoGetResponse extends Response {

    /**
     * A single object rather than a list; null until setUserAct is called.
     */
    private UserActInfoVo userAct;

    public UserActInfoGetResponse() {
        super();
    }

    public UserActInfoGetResponse(int code,String message) {
        super(code, message);
    }

    public UserActInfoVo getUserAct() {
        return userAct;
    }

    public void setUserAct(UserActInfoVo userAct) {
        this.userAct = userAct;
    }
}
