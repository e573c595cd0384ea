/*
 * Requests a list from HOST_ROP and reports it through a ListContract.Callback. Each subscription
 * is tracked by the base presenter.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.list.ListRequest;
import com.brivetor.hand.presenter.ListContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class ListPresenter extends BasePresenter<ApiWrapper> implements ListContract {

    public ListPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }


    /**
     * Errors surface as the throwable's localized message, which is null when the throwable has no
     * message.
     */
    public void fetchList(ListRequest request, Callback callback) {
        track(api.getListResponse(request, RetrofitManagement.HOST_ROP)
                .subscribe(listResponse -> {
                    callback.onSuccess(listResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
