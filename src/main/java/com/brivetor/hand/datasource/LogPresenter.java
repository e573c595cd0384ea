/*
 * Uploads a unified log request to HOST_ROP and reports either the server reply or the failure
 * text to a LogContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.LogContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.UniteLogRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class LogPresenter extends BasePresenter<ApiWrapper> implements LogContract {
    public LogPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The subscription is tracked, so disposing it cancels a pending upload and no callback fires
     * afterwards.
     */
    public void uploadLog(UniteLogRequest request, Callback callback) {
        track(api.uniteLog(request, RetrofitManagement.HOST_ROP).subscribe(uniteLogResponse -> {
            callback.onSuccess(uniteLogResponse);
        }, throwable -> {
            callback.onError(throwable.getLocalizedMessage());
        }));
    }
}
