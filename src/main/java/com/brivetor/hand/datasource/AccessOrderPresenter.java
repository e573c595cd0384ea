/*
 * Issues two network calls for the access-order screen through the shared api object and reports
 * the results to one AccessOrderContract.Callback. Each subscription is handed to track, so the
 * base class can cancel it later.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.AccessOrderContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.GetAccessOrderStatusRequest;
import com.brivetor.hand.data.MyInitPageRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class AccessOrderPresenter extends BasePresenter<ApiWrapper> implements AccessOrderContract {
    public AccessOrderPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Requests the init page from HOST_ROP. A failure here reaches onFailure, not onError, so
     * callers must handle both error methods.
     */
    public void fetchInitPage(MyInitPageRequest request, Callback callback) {
        track(api.getInitPage(request, RetrofitManagement.HOST_ROP).subscribe(initPageResponse -> {
            callback.onInitPage(initPageResponse);
        }, throwable -> {
            callback.onFailure(throwable.getLocalizedMessage());
        }));
    }

    /**
     * A failure here goes to onError. The message can be null when the throwable carries none,
     * since getLocalizedMessage falls back to getMessage.
     */
    public void fetchAccessOrderStatus(GetAccessOrderStatusRequest request, Callback callback) {
        track(api.getVisitGo(request, RetrofitManagement.HOST_UBP)
                .subscribe(response -> {
                    callback.onStatus(response);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
