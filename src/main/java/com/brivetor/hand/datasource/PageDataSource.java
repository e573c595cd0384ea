/*
 * Fetches a page for PageSecondaryContract through getPageResponse against HOST_ROP, passing the
 * subscription to track; the response goes to onSuccess and an error's localized message to
 * onError.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.PageSecondaryContract;

public class PageDataSource extends BasePresenter<ApiWrapper> implements PageSecondaryContract {
    public PageDataSource(ApiWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void fetchPage(PageRequest request, Callback callback) {
        track(api.getPageResponse(request, RetrofitManagement.HOST_ROP).subscribe(response -> {
            callback.onSuccess(response);
        }, throwable -> callback.onError(throwable.getLocalizedMessage())));
    }
}
