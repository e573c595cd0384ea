/*
 * Deletes play history entries by code through the play history delete data source and reports the
 * server response to a PlayHisDelListener.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.PlayHisDelListener;
import com.brivetor.hand.presenter.PlayHisDelContract;

public final class PlayHisDelPresenter extends BasePresenter<com.brivetor.hand.datasource.PlayHisDelPresenter, PlayHisDelListener> implements PlayHisDelContract.Callback {
    public PlayHisDelPresenter(com.brivetor.hand.datasource.PlayHisDelPresenter loader) {
        super(loader);
    }

    public void deletePlayHis(String[] codes) {
        // A new request is built on each call, so separate deletes share no request state; range
        // is 0 and resource type is 3, and node code, project and user id come from app constants
        // and the user manager.
        PlayHisDelRequest playHisDelRequest = new PlayHisDelRequest();
        playHisDelRequest.setNodeCode(ConstantCommon.nodeCode);
        playHisDelRequest.setProject(ConstantCommon.project);
        playHisDelRequest.setRange(0);
        playHisDelRequest.setCodes(codes);
        playHisDelRequest.setResType(3);
        playHisDelRequest.setUserId(UserManager.getInstance().getUserId());
        model.deletePlayHistory(playHisDelRequest, this);

    }

    @Override
    public void onSuccess(PlayHisDelResponse data) {
        // A null response goes through onError with a fixed message.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        if (view != null) {
            view.onPlayHisDeleted(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }
}
