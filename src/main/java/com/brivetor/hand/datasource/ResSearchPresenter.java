/*
 * Runs a resource search on HOST_ROP with a ResListRequest and reports either the ResListResponse
 * or the error text to a ResSearchContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.search.ResListRequest;
import com.brivetor.hand.presenter.ResSearchContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class ResSearchPresenter extends BasePresenter<ApiWrapper> implements ResSearchContract {
    public ResSearchPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Tracking does not cancel an earlier search, so overlapping searches each reach the callback
     * in whatever order they complete.
     */
    public void fetchSearchList(ResListRequest request, Callback callback) {
        track(api.getSearchList(request, RetrofitManagement.HOST_ROP)
                .subscribe(resListResponse -> {
                    callback.onSuccess(resListResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
