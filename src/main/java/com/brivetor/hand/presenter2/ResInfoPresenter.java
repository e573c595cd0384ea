/*
 * Fetches the details of one resource by code and type through the model and hands the
 * ResInfoResponse to the ResInfoListener view. The request is a field filled on each call from the
 * arguments, the node code, the project constant and the user id. A null response is reported
 * through onError instead of onResInfoSuccess, and errors go to the view's onFailed.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResInfoListener;
import com.brivetor.hand.presenter.ResInfoContract;
import com.brivetor.logging.Logger;

public final class ResInfoPresenter extends BasePresenter<com.brivetor.hand.datasource.ResInfoPresenter,
        ResInfoListener> implements ResInfoContract.Callback {
    private final ResInfoRequest resInfoRequest = new ResInfoRequest();


    public ResInfoPresenter(com.brivetor.hand.datasource.ResInfoPresenter model) {
        super(model);
    }
    public void loadResInfo(String playItemCode, int type) {
        this.resInfoRequest.setResCode(playItemCode);
        this.resInfoRequest.setResType(type);
        this.resInfoRequest.setNodeCode(ConstantCommon.nodeCode);
        this.resInfoRequest.setProject(ConstantCommon.project);
        // The user id comes from getUserId rather than getStoredUserId.
        this.resInfoRequest.setUserId(UserManager.getInstance().getUserId());
        this.model.fetchResInfo(this.resInfoRequest, this);
    }

    @Override
    public void onSuccess(ResInfoResponse response) {
        if(response == null){
            onError("topTen获取到的为空集合");
            // Returning keeps the null response from reaching the success path after the error has
            // been reported.
            return;
        }
        Logger.info("http",
            "<<<<<< response " +
            " reqData mView: "
        );
        if(this.view != null){
            this.view.onResInfoSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        this.view.onFailed(errMsg);
    }
}
