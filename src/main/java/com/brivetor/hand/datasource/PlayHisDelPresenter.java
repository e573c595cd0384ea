/*
 * Deletes play-history entries by sending a PlayHisDelRequest to HOST_ROP and reports the result
 * to a PlayHisDelContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.brivetor.hand.presenter.PlayHisDelContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PlayHisDelPresenter extends BasePresenter<ApiWrapper> implements PlayHisDelContract {
    public PlayHisDelPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The response is passed on without inspection, so any status carried inside it is left for
     * the callback to read.
     */
    public void deletePlayHistory(PlayHisDelRequest request, Callback callback) {
        track(api.delUserPlayHis(request, RetrofitManagement.HOST_ROP)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
