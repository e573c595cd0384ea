/*
 * Requests resource details from HOST_ROP and reports either the ResInfoResponse or the error text
 * to a ResInfoContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.brivetor.hand.presenter.ResInfoContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class ResInfoPresenter extends BasePresenter<ApiWrapper> implements ResInfoContract {

    public ResInfoPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Each call makes one subscription. Repeated calls add more entries to the composite that
     * disposeAll() clears.
     */
    public void fetchResInfo(ResInfoRequest request, Callback callback) {
        track(api.getResInfo(request, RetrofitManagement.HOST_ROP)
                .subscribe(resInfoResponse -> {
                    callback.onSuccess(resInfoResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
