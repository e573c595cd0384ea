/*
 * Requests play resources for a PlayBookResRequest from HOST_ROP and forwards either the
 * PlayPageResResponse or the error message to a PlayResContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.PlayResContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.PlayBookResRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PlayResPresenter extends BasePresenter<ApiWrapper> implements PlayResContract {

    public PlayResPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The response is handed over without checks. Errors arrive as the throwable's localized
     * message.
     */
    public void fetchPlayRes(PlayBookResRequest request, Callback callback) {
        track(api.getPlayRes(request, RetrofitManagement.HOST_ROP)
                .subscribe(playPageResResponse -> callback.onSuccess(playPageResResponse)
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }

}
