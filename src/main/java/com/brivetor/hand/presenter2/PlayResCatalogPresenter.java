/*
 * Asks the model for the catalog of one playable resource and passes the answer to the
 * PlayCatalogListener view. The reused request is filled with the resource code, a fixed resource
 * type of 3, the node code and the stored user id. Its stream number is cleared on every call.
 * Errors are logged and handed to the view's onFailed.
 */
package com.brivetor.hand.presenter2;

import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.PlayBookResCatalogRequest;
import com.brivetor.hand.data.PlayPageResCatalogResponse;
import com.brivetor.hand.datasource.PlayCatalogPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.PlayCatalogListener;
import com.brivetor.hand.presenter.PlayCatalogContract;
import com.brivetor.logging.Logger;

public final class PlayResCatalogPresenter extends BasePresenter<PlayCatalogPresenter, PlayCatalogListener> implements PlayCatalogContract.Callback {
    private final PlayBookResCatalogRequest resCatalogRequest = new PlayBookResCatalogRequest();


    public PlayResCatalogPresenter(PlayCatalogPresenter model) {
        super(model);
    }
    public void loadResCatalog(String playItemCode) {
        this.resCatalogRequest.setResCode(playItemCode);
        // Resetting to null each time keeps a value from lingering on the shared request from a
        // previous caller.
        this.resCatalogRequest.setStreamNo(null);//设置期数
        // The type is fixed at 3 here, whereas PlayResPresenter and ResInfoPresenter take it as a
        // parameter.
        this.resCatalogRequest.setResType(3);
        this.resCatalogRequest.setNodeCode(ConstantCommon.nodeCode);
        // Uses the stored user id, while PlayResPresenter uses getUserId for the same kind of
        // request.
        this.resCatalogRequest.setUserId(UserManager.getInstance().getStoredUserId());
        this.model.fetchPlayCatalog(this.resCatalogRequest, this);
    }

    @Override
    public void onSuccess(PlayPageResCatalogResponse response) {
        if(response == null){
            onError("topTen获取到的为空集合");
        }
        Logger.info("http",
            "<<<<<< response " +
            "PlayResCatalogPresenter reqData mView: "
        );
        if(this.view != null){
            this.view.onCatalogSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        Log.i("http","<<<<<< response PlayResCatalogPresenter onFailed :" + errMsg);
        this.view.onFailed(errMsg);
    }
}
