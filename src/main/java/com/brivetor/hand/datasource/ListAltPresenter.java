/*
 * Requests a list from HOST_ROP with a ListRequest and hands either the ListResponse or the error
 * text to a ListAltContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.list.ListRequest;
import com.brivetor.hand.presenter.ListAltContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class ListAltPresenter extends BasePresenter<ApiWrapper> implements ListAltContract {
    public ListAltPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Uses the same api call as ListPresenter.fetchList; only the callback type differs. The error
     * message passed on may be null.
     */
    public void fetchItemList(ListRequest request, Callback callback) {
        track(api.getListResponse(request, RetrofitManagement.HOST_ROP)
                .subscribe(listResponse -> {
                    callback.onSuccess(listResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
