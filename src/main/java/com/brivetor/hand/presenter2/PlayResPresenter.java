/*
 * Builds a playback-resource request from a resource code, a caller-given type and a stream
 * number, sends it through the model, and passes the PlayPageResResponse to the PlayPageListener
 * view. The single request object is a field that each call overwrites. Errors go to the view's
 * onFailed.
 */
package com.brivetor.hand.presenter2;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.PlayBookResRequest;
import com.brivetor.hand.data.PlayPageResResponse;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.PlayPageListener;
import com.brivetor.hand.presenter.PlayResContract;
import com.brivetor.logging.Logger;

public final class PlayResPresenter extends BasePresenter<com.brivetor.hand.datasource.PlayResPresenter, PlayPageListener> implements PlayResContract.Callback {
    private final PlayBookResRequest resRequest = new PlayBookResRequest();


    public PlayResPresenter(com.brivetor.hand.datasource.PlayResPresenter model) {
        super(model);
    }
    public void loadRes(String playItemCode, int type, String streamNo) {
        this.resRequest.setResCode(playItemCode);
        this.resRequest.setResType(type);
        // The caller's streamNo goes into the resource-page field, while the request's own stream
        // number is always cleared to null.
        this.resRequest.setResPage(streamNo);//设置期数
        this.resRequest.setStreamNo(null);//设置期数
        this.resRequest.setNodeCode(ConstantCommon.nodeCode);
        // The user id comes from getUserId, not the stored user id used by the catalog request.
        this.resRequest.setUserId(UserManager.getInstance().getUserId());
        this.model.fetchPlayRes(this.resRequest, this);
    }

    @Override
    public void onSuccess(PlayPageResResponse response) {
        if(response == null){
            onError("topTen获取到的为空集合");
        }
        Logger.info("http",
            "<<<<<< response " +
            " reqData mView: "
        );
        if(this.view != null){
            this.view.onPlayPageSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        this.view.onFailed(errMsg);
    }
}
