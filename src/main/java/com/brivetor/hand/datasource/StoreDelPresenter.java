/*
 * Deletes store entries via HOST_ROP and reports either the StoreDelResponse or the error text to
 * a StoreDelContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.brivetor.hand.presenter.StoreDelContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class StoreDelPresenter extends BasePresenter<ApiWrapper> implements StoreDelContract {
    public StoreDelPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Errors become localized messages, which may be null. The subscription is tracked so it can
     * be cancelled later.
     */
    public void deleteCollect(StoreDelRequest request, Callback callback) {
        track(api.delUserStore(request, RetrofitManagement.HOST_ROP)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
