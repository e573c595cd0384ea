/*
 * Uploads playback progress for the play history entry created by a PlayLogAddPresenter, taking
 * the history id, log id and elapsed seconds from it. Nothing is sent until that presenter is
 * given, the total time is positive and a play history id has been received.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;

import com.dr.iptv.msg.req.user.play.PlayProcessUpdateRequest;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.hand.datasource.PlayProcessPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResponseListener;
import com.brivetor.hand.presenter.PlayProcessContract;

public final class PlayProcessUpdatePresenter extends BasePresenter<PlayProcessPresenter, ResponseListener> implements PlayProcessContract.Callback {
    private final PlayProcessUpdateRequest playProcessRequest = new PlayProcessUpdateRequest();

    public PlayProcessUpdatePresenter(PlayProcessPresenter loader) {
        super(loader);
    }

    public void updatePlayProcess(int playTime, int allTime, PlayLogAddPresenter playLogPresenter) {
        if (playLogPresenter == null || allTime <= 0) {
            // 没有播放日志，或还不知道视频总时长，不上传
            return;
        }
        String playhisId = playLogPresenter.getPlayhisId();
        if (TextUtils.isEmpty(playhisId)) {
            // 没有播放历史,不需要播放进度
            return;
        }
        // Caps progress at the total; for example, playTime 130 with allTime 120 sends 120.
        int playedTime = minOf(playTime, allTime);
        // One request is reused, and each field sent here is rewritten on every call.
        playProcessRequest.setUserId(UserManager.getInstance().getUserId());
        playProcessRequest.setAllTime(allTime);
        playProcessRequest.setPlayhisId(playhisId);
        playProcessRequest.setPlaylogId(playLogPresenter.getPlaylogId());
        // Seconds since the last addPlayLog call, narrowed to int.
        playProcessRequest.setUseTime((int) playLogPresenter.getUseTimeSeconds());
        playProcessRequest.setPlayTime(playedTime);
        model.updatePlayProcess(playProcessRequest, this);

    }

    /**
     * Gives the same result as Math.min for ints.
     */
    private int minOf(int playTime, int allTime) {
        if (playTime > allTime) {
            return allTime;
        }
        return playTime;
    }

    @Override
    public void onSuccess(Response data) {
        if (data == null) {
            onError("topTen获取到的为空集合");
        }
        if (view != null) {
            view.onResponse(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        if (view != null) {
            view.onResponseError(errMsg);
        }
    }
}
