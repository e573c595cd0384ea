/*
 * Loads a page from HOST_ROP and passes only its layout record list, not the whole page object, to
 * an ElementListContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.hand.presenter.ElementListContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class ElementListPresenter extends BasePresenter<ApiWrapper> implements ElementListContract {

    public ElementListPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Unwraps pageVo with getLayrecs before delivery. Whatever that getter returns, including
     * null, goes straight to onSuccess.
     */
    public void fetchElements(PageRequest request, Callback callback) {
        track(api.getPageResponse(request, RetrofitManagement.HOST_ROP)
                .subscribe(pageVo -> callback.onSuccess(pageVo.getLayrecs())
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }

}
