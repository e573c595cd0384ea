/*
 * Fetches the home page through the page list data source with a request whose home code is set
 * once in the constructor, and passes the result to a PageListener.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.hand.datasource.PageListDataSource;
import com.brivetor.hand.listener.PageListener;
import com.brivetor.hand.presenter.PageContract;

public final class HomePresenter extends BasePresenter<PageListDataSource, PageListener> implements PageContract.Callback {
    private final PageRequest pageRequest = new PageRequest();


    public HomePresenter(PageListDataSource loader) {
        super(loader);
        pageRequest.setCode("mbhbw_ott_home");
    }

    public void loadHome() {
        model.fetchHomePage(pageRequest, this);
    }

    @Override
    public void onSuccess(PageVo data) {
        // Null data triggers onError only while a view is attached, because onError calls the view
        // without checking it.
        if (data == null) {
            if (view != null) {
                onError("topTen获取到的为空集合");
            }
            return;
        }
        if (view != null) {
            view.onPageSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }
}
