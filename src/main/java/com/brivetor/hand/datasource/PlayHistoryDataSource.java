/*
 * Loads the user's play history list for ResListAltContract. The getUserPlayHisResList call
 * against HOST_ROP is subscribed, and its subscription handed to track. The result goes to
 * onSuccess, or the error's localized message goes to onError.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.data.MyPlayHisResListRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.ResListAltContract;

public class PlayHistoryDataSource extends BasePresenter<ApiWrapper> implements ResListAltContract{
    public PlayHistoryDataSource(ApiWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void fetchPlayHistory(MyPlayHisResListRequest request, Callback callback) {
        track(api.getUserPlayHisResList(request, RetrofitManagement.HOST_ROP).subscribe(response ->{
            callback.onSuccess(response);
        }, throwable -> {
            callback.onError(throwable.getLocalizedMessage());
        }));
    }
}
