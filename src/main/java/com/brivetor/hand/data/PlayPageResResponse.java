/*
 * Response carrying one picture-book page as a PlayPageResVo on top of the base Response; the
 * constructors only pass status code, error code and message to Response.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.res.base.Response;

public class PlayPageResResponse extends Response {

    private PlayPageResVo playPageRes;

    public PlayPageResResponse() {
        super();
    }

    public PlayPageResResponse(String errCode, int statusCode, String message) {
        super(errCode, statusCode, message);
    }

    public PlayPageResResponse(int statusCode, String message) {
        super(statusCode, message);
    }

    public PlayPageResVo getPlayPageRes() {
        return playPageRes;
    }

    public void setPlayPageRes(PlayPageResVo playPageRes) {
        this.playPageRes = playPageRes;
    }
}
