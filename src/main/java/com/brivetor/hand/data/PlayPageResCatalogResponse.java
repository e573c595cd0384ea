/*
 * Response for a picture-book page catalogue, adding one PlayPageResCatalogVo to the base
 * Response. Each constructor hands its status code, error code and message straight to the
 * matching Response constructor.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.res.base.Response;

public class PlayPageResCatalogResponse extends Response {

    private PlayPageResCatalogVo playPaintRes;

    public PlayPageResCatalogResponse() {
        super();
    }

    public PlayPageResCatalogResponse(String errCode, int statusCode, String message) {
        super(errCode, statusCode, message);
    }

    public PlayPageResCatalogResponse(int statusCode, String message) {
        super(statusCode, message);
    }

    public PlayPageResCatalogVo getPlayPaintRes() {
        return playPaintRes;
    }

    public void setPlayPaintRes(PlayPageResCatalogVo playPaintRes) {
        this.playPaintRes = playPaintRes;
    }
}
