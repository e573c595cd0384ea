/*
 * Implements PlayUrlHandler by passing a url straight back through the callback and by fetching
 * play information for a resource from the playres endpoint, delivering the parsed response with
 * the caller's index.
 */
package com.brivetor.hand.helper;

import com.dr.iptv.msg.req.play.PlayResRequest;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.common.playurl.PlayUrlHandler;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.UrlFactory;

import okhttp3.Call;

public class PlayUrlHelper implements PlayUrlHandler {
    @Override
    public void handlePlayUrl(String s, long begin, PlayUrlCallback callback,int index) {
        // begin is ignored; only the string and index reach the callback.
        callback.onPlayUrl(s,index);
    }

    public void getPlayResVo(ResVo resVo, int type, final PlayUrlCallback callback,final int index) {
        PlayResRequest playResRequest = new PlayResRequest();
        playResRequest.setNodeCode(AppConfig.nodeCode);
        playResRequest.setResType(type);
        // getUserId returns the member id when one is stored and falls back to the stored user id.
        playResRequest.setUserId(UserManager.getInstance().getUserId());
        playResRequest.setResCode(resVo.getCode());
        NetRequest.requestQuietly(UrlFactory.getInstance().playres(null),
                playResRequest, new JsonCallback<PlayResResponse>(PlayResResponse.class) {

                    @Override
                    public void onSuccess(PlayResResponse response) {
                        callback.onPlayResponse(response,index);
                    }

                    // Failures are only printed, so the callback gets no call when the request
                    // fails.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ThrowableExtension.printStackTrace(e);
                    }
                });
    }
}
