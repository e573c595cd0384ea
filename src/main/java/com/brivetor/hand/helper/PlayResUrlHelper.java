/*
 * Requests a play address for a resource by sending its code, the stored user id and the node code
 * to the resource play-url endpoint, and hands the parsed response to the callback with the
 * caller's index; url handling is inherited unchanged.
 */
package com.brivetor.hand.helper;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.ConstantHost;
import com.brivetor.common.playurl.PlayUrlCallback;
import com.brivetor.hand.entity.request.GetPlayUrlRequest;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.logging.ToastUtils;

public class PlayResUrlHelper extends PlayUrlHelper {
    @Override
    public void handlePlayUrl(String s, long begin, PlayUrlCallback callback, int index) {
        super.handlePlayUrl(s, begin, callback, index);
    }

    @Override
    public void getPlayResVo(ResVo resVo, int type, final PlayUrlCallback callback, final int index) {
        // A null resource shows a toast and returns, so the callback is never called.
        if(resVo ==null){
            ToastUtils.showStyledText(AppCommon.getInstance(),"播放资源编码为空");
            return;
        }
        // Uses getStoredUserId, not getUserId, so a member id is never sent here, and only the
        // success path reaches the callback.
        requestPlayUrl(resVo.getCode()
                , UserManager.getInstance().getStoredUserId()
                , ConstantCommon.nodeCode
                ,new JsonCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onSuccess(PlayResResponse response) {
                callback.onPlayResponse(response,index);
            }
        });
    }

    /**
     * The url argument is sent as the resource code; px is always 2.
     */
    public void requestPlayUrl(String url,String userId,String accessNode,JsonCallback callback){
        final GetPlayUrlRequest vodInfoRequest=new GetPlayUrlRequest();
        vodInfoRequest.setResCode(url);
        vodInfoRequest.setUserId(userId);
        vodInfoRequest.setNodeCode(accessNode);
        vodInfoRequest.setPx(2);
        NetRequest.requestQuietly(ConstantHost.getInstance().resPlayUrl(null), vodInfoRequest,callback);
    }
}
