/*
 * Fetches the popup list from HOST_ROP, logging each request first, and reports either the
 * PopupListResponse or the error text to a PopupListContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.logging.Logger;
import com.brivetor.hand.presenter.PopupListContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.data.request.PopupListRequest;

public class PopupListPresenter extends BasePresenter<ApiWrapper> implements PopupListContract {
    /**
     * Holds the runtime simple class name, used as the log tag.
     */
    private String tag = getClass().getSimpleName();

    public PopupListPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    public void fetchPopupList(PopupListRequest request, Callback callback) {
        // Logs before the request is made, so every call is logged whether or not it succeeds.
        Logger.info(tag, "getPopupList: ");
        track(api.getPopupList(request, RetrofitManagement.HOST_ROP)
                .subscribe(popupListResponse -> {
                    callback.onSuccess(popupListResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
