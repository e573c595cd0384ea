/*
 * Resolves a play URL and reports the outcome through a PlayUrlCallback.
 */
package com.brivetor.common.playurl;

/**
 * 播放地址处理接口，处理播放地址，最后会回调出最后处理的结果
 */

public interface PlayUrlHandler {

    void handlePlayUrl(String playUrl, long expiresIn, PlayUrlCallback callback, int type);
}
