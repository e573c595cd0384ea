/*
 * Sends a play log entry for a resource and keeps the play history id and play log id that the
 * server returns. PlayProcessUpdatePresenter reads these ids and the elapsed time later.
 * addPlayLog records a start time and fills one reused request from app constants, the user
 * manager and PagedResLoader's current source values.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.fragment.PagedResLoader;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.PlayLogAddListener;
import com.brivetor.hand.presenter.PlayLogAddContract;
import com.brivetor.logging.Logger;
import com.brivetor.process.config.AppConfig;

public final class PlayLogAddPresenter extends BasePresenter<com.brivetor.hand.datasource.PlayLogAddPresenter, PlayLogAddListener> implements PlayLogAddContract.Callback {
    private final PlayLogAddRequest playLogRequest = new PlayLogAddRequest();
    private long startTime;
    private String playhisId;
    private String playlogId;

    public PlayLogAddPresenter(
            com.brivetor.hand.datasource.PlayLogAddPresenter loader) {
        super(loader);
    }

    public void addPlayLog(String resCode, int resType, int allTime, int stopTime) {
        // Start of the interval that getUseTimeSeconds measures; each addPlayLog call resets it.
        startTime = System.currentTimeMillis();
        playLogRequest.setNodeCode(ConstantCommon.nodeCode);
        playLogRequest.setProject(ConstantCommon.project);
        playLogRequest.setResType(resType);
        playLogRequest.setUserId(UserManager.getInstance().getUserId());
        playLogRequest.setEntryId(AppConfig.entryId);
        playLogRequest.setResCode(resCode);
        playLogRequest.setAllTime(allTime);
        playLogRequest.setStopTime(stopTime);
        playLogRequest.setItem(ConstantCommon.item);
        // Source type and name are copied from static fields of PagedResLoader at call time, so
        // they reflect whatever was last set there.
        playLogRequest.sourceType = PagedResLoader.sourceType;
        playLogRequest.sourceValue = PagedResLoader.sourceName;
        playLogRequest.ip=UserManager.getClientIp();
        playLogRequest.area=UserManager.getCityCode();
        playLogRequest.province= ConstantCommon.provinceId;
        playLogRequest.proVersion=ConstantCommon.appVersionName;
        Logger.debug("UserPlayLogAddPresenter", "addUserLog: request: ");
        model.addPlayLog(playLogRequest, this);
    }

    @Override
    public void onSuccess(PlayLogAddResponse data) {
        // Ids are stored only for non-null data; otherwise the earlier ids stay in place.
        if (data == null) {
            onError("topTen获取到的为空集合");
        } else {
            playhisId = data.getPlayhisId();
            playlogId = data.getPlaylogId();
        }
        if (view != null) {
            view.onPlayLogAdded(data);
        }
    }

    /**
     * Null until a response with data arrives; PlayProcessUpdatePresenter sends nothing while this
     * is empty.
     */
    public String getPlayhisId() {
        return playhisId;
    }

    public String getPlaylogId() {
        return playlogId;
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }

    /**
     * Whole seconds since the last addPlayLog call, rounded down; for example, 2999 ms gives 2.
     */
    public long getUseTimeSeconds() {
        long endTime = System.currentTimeMillis();
        long useTime = endTime - startTime;
        // 以s为单位上传
        long useTimeSeconds = useTime / 1000;
        return useTimeSeconds;
    }
}
