/*
 * Adds an entry to the user's store via HOST_ROP and reports either the StoreAddResponse or the
 * error text to a StoreAddContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.StoreAddContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.MyCollectAddRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class StoreAddPresenter extends BasePresenter<ApiWrapper> implements StoreAddContract {

    public StoreAddPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The response passes through unchanged. Any status inside it is for the callback to
     * interpret.
     */
    public void addCollect(MyCollectAddRequest request, Callback callback) {
        track(api.addUserStore(request, RetrofitManagement.HOST_ROP)
                .subscribe(p -> {
                    callback.onSuccess(p);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
