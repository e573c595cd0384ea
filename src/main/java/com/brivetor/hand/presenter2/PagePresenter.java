/*
 * Loads a page by code through a single reused request, whose code is replaced on each call, and
 * hands the resulting PageVo or the error text to the PageLoadListener view.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.hand.listener.PageLoadListener;
import com.brivetor.hand.presenter.PageTertiaryContract;

public final class PagePresenter extends BasePresenter<com.brivetor.hand.datasource.PagePresenter
        , PageLoadListener> implements PageTertiaryContract.Callback {

    private final PageRequest pageRequest = new PageRequest();

    public PagePresenter(com.brivetor.hand.datasource.PagePresenter model) {
        super(model);
    }

    public void loadPage(String pageCode) {
        this.pageRequest.setCode(pageCode);
        this.model.fetchPage(this.pageRequest, this);
    }
    @Override
    public void onSuccess(PageVo response) {
        // A null page becomes an error with a fixed message instead of reaching onPageLoaded.
        if(response == null){
            onError("topTen获取到的为空集合");
            return;
        }
        if(view != null){
            view.onPageLoaded(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        this.view.onPageError(errMsg);
    }
}
