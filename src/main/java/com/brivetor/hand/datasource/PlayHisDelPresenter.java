package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.brivetor.hand.presenter.PlayHisDelContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;

public class PlayHisDelPresenter extends BasePresenter<ApiWrapper> implements PlayHisDelContract {
    public PlayHisDelPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Failures reach onError as the localized message only; a null message is passed on as is.
     */
    public void deletePlayHistory(PlayHisDelRequest request, Callback callback) {
        track(api.delUserPlayHis(request, 15)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
