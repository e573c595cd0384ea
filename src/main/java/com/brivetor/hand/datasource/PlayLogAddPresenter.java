/*
 * Adds a play log entry via HOST_ROP and reports either the PlayLogAddResponse or the error text
 * to a PlayLogAddContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.brivetor.hand.presenter.PlayLogAddContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PlayLogAddPresenter extends BasePresenter<ApiWrapper> implements PlayLogAddContract {
    public PlayLogAddPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The response object is forwarded as is. The localized error message may be null if the
     * throwable has none.
     */
    public void addPlayLog(PlayLogAddRequest request, Callback callback) {
        track(api.addUserPlayLog(request, RetrofitManagement.HOST_ROP)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
