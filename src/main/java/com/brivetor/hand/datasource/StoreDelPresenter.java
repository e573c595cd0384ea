package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.brivetor.hand.presenter.StoreDelContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;

public class StoreDelPresenter extends BasePresenter<ApiWrapper> implements StoreDelContract {
    public StoreDelPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    public void deleteCollect(StoreDelRequest request, Callback callback) {
        // No scheduler is chosen here; callbacks run on the thread the api stream emits on.
        track(api.delUserStore(request, 15)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
