/*
 * Sends a play progress update to HOST_ROP and reports either the base Response or the error text
 * to a PlayProcessContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.play.PlayProcessUpdateRequest;
import com.brivetor.hand.presenter.PlayProcessContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PlayProcessPresenter extends BasePresenter<ApiWrapper> implements PlayProcessContract {
    public PlayProcessPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Tracking makes this the current subscription, so dispose() cancels only the latest progress
     * update.
     */
    public void updatePlayProcess(PlayProcessUpdateRequest request, Callback callback) {
        track(api.updatePlayProcess(request, RetrofitManagement.HOST_ROP)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
