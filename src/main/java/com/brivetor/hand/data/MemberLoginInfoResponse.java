/*
 * Library response extended with a list of LoginInfoVo entries and an int logoutFlag.
 * MemberInfoListener.onLoginInfoSuccess receives it.
 */
package com.brivetor.hand.data;

import java.util.List;

public class MemberLoginInfoResponse extends com.dr.iptv.msg.res.base.Response {
    private List<LoginInfoVo> loginInfos;
    /**
     * Defaults to 0; nothing in this class interprets its values.
     */
    private int logoutFlag;

    /**
     * Unlike the sibling responses, this constructor omits super(), which Java inserts anyway, so
     * behaviour is the same.
     */
    public MemberLoginInfoResponse() {
    }

    public MemberLoginInfoResponse(String msg, int status, String serial) {
        super(msg, status, serial);
    }

    public MemberLoginInfoResponse(int status, String msg) {
        super(status, msg);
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
