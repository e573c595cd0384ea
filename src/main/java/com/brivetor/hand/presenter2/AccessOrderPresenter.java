/*
 * Builds two requests from global session settings and the user singleton, hands each to the model
 * with this presenter as the callback, and routes the answers to the attached InitPageListener
 * view. The status request is built new on every call, while the init-page request is a field that
 * each load overwrites before sending. A status answer reaches the view only when its code equals
 * RESULT_10000000; anything else becomes an error, which goes to the view's init-page error
 * method. Every view call is skipped while no view is attached.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.GetAccessOrderStatusRequest;
import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;
import com.brivetor.hand.data.MyInitPageRequest;
import com.brivetor.hand.data.PopupSalesInfoGetRequest;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.InitPageListener;
import com.brivetor.hand.presenter.AccessOrderContract;
import com.brivetor.logging.Logger;
import com.brivetor.process.config.AppConfig;
import com.brivetor.process.config.ResultCodes;

public final class AccessOrderPresenter extends
        BasePresenter<com.brivetor.hand.datasource.AccessOrderPresenter, InitPageListener>
        implements AccessOrderContract.Callback {
    private final PopupSalesInfoGetRequest popupSalesInfoRequest = new PopupSalesInfoGetRequest();
    private final MyInitPageRequest initPageRequest = new MyInitPageRequest();

    public AccessOrderPresenter(com.brivetor.hand.datasource.AccessOrderPresenter model) {
        super(model);
    }


    public void loadAccessOrderStatus() {
        // A fresh request per call, so nothing carries over from an earlier status load.
        GetAccessOrderStatusRequest request =new GetAccessOrderStatusRequest();

        request.project =ConstantCommon.project;
        request.userId = UserManager.getInstance().getUserId();
        this.model.fetchAccessOrderStatus(request, this);
    }

    public void loadInitPage(){
        // When ConstantCommon.accessId is null or empty the method returns before any request is
        // sent, so no callback fires and the view hears nothing.
        if(TextUtils.isEmpty(ConstantCommon.accessId)){
            return;
        }
        this.initPageRequest.setProject(ConstantCommon.project);
        this.initPageRequest.setAccessId(AppConfig.accessId);
        this.initPageRequest.setProvince(ConstantCommon.provinceId);
        this.initPageRequest.setOrderStatus(ConstantCommon.auth);
        this.initPageRequest.setItem(ConstantCommon.item);
        this.initPageRequest.setUserId(UserManager.getInstance().getUserId());
        this.model.fetchInitPage(this.initPageRequest, this);
    }

    @Override
    public void onInitPage(InitPageResponse response) {
        // A null response is dropped without a view call; unlike onStatus, it is not turned into
        // an error.
        if(response != null ) {
            if(this.view != null){
                Log.i("http",
                        "<<<<<< response " +
                        " InitPageResponse: "
                );
                this.view.onInitPageSuccess(response);
            }
        }
    }

    @Override
    public void onStatus(GetAccessOrderStatusResponse response) {
        // All three conditions must hold. A null response, any other result code or a detached
        // view falls through to onError with an empty message, and that call also does nothing
        // further when the view is detached.
        if (response != null && response.getCode() == ResultCodes.RESULT_10000000 && this.view != null) {
            this.view.onOrderStatus(response);
            return;
        }
        onError("");
    }

    @Override
    public void onError(String errMsg) {
        Logger.info("http","onVisitGoFailed: " + errMsg);
        if(this.view != null){
            this.view.onInitPageError(errMsg);
        }
    }
    /**
     * Failures reported here are only logged and never reach the view, unlike those passed to
     * onError.
     */
    @Override
    public void onFailure(String errMessage) {
        Log.i("http",
                "<<<<<< response " +
                " InitPageResponse errMsg: " + errMessage
        );
    }
}
