/*
 * PlayUrlHelper subclass whose two overrides only call the parent, so play-URL resolution behaves
 * exactly as in PlayUrlHelper.
 */
package com.brivetor.handbook.app;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.hand.helper.PlayUrlHelper;

public class PlayUrlHelperApp extends PlayUrlHelper {

    @Override
    public void handlePlayUrl(String contentId, long totalTime, PlayUrlCallback callback, int type) {
        super.handlePlayUrl(contentId, totalTime, callback, type);
    }

    /**
     * totalTime is an int here, while handlePlayUrl takes it as a long.
     */
    @Override
    public void getPlayResVo(ResVo playRes, int totalTime, PlayUrlCallback callback, int type) {
        super.getPlayResVo(playRes, totalTime, callback, type);
    }
}
