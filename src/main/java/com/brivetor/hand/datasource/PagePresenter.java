/*
 * Fetches a full page from HOST_ROP and gives the whole page object to a
 * PageTertiaryContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.hand.presenter.PageTertiaryContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PagePresenter extends BasePresenter<ApiWrapper> implements PageTertiaryContract {

    public PagePresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * ElementListPresenter uses the same api call but passes on only the layout records; here the
     * page is passed on unmodified.
     */
    public void fetchPage(PageRequest request, Callback callback) {
        track(api.getPageResponse(request, RetrofitManagement.HOST_ROP)
                .subscribe(pageVo -> callback.onSuccess(pageVo)
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }

}
