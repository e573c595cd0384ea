/*
 * Receives a resolved play address, or a fresh play response, with its expiry.
 */
package com.brivetor.common.playurl;

import com.dr.iptv.msg.res.play.PlayResResponse;

/**
 * 获取播放地址的web之后处理该回调
 */

public interface PlayUrlCallback {

    void onPlayUrl(String realURI, int expiresIn);

    void onPlayResponse(PlayResResponse response, int expiresIn);

}
