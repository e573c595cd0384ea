/*
 * Loads a page by code from the page data source and passes it to a HomeMore listener. Every call
 * shares one PageRequest, so the code last set by the constructor, loadFree or setColumnCode
 * carries over to later loads.
 */
package com.brivetor.hand.presenter2;

import android.util.Log;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.presenter.PageSecondaryContract;

public final class ColumnFreePresenter extends BasePresenter<PageDataSource, HomeMoreListener> implements PageSecondaryContract.Callback {
    private final PageRequest pageRequest = new PageRequest();


    public ColumnFreePresenter(PageDataSource loader) {
        super(loader);
        pageRequest.setCode("mbhbw_ott_column");
    }

    /**
     * Sends whatever code the shared request holds now; after loadFree has run, that is the free
     * code, not the column code.
     */
    public void loadColumn() {
        model.fetchPage(pageRequest, this);
    }

    public void loadFree() {
        pageRequest.setCode("mbhbw_free");
        model.fetchPage(pageRequest, this);
    }

    public void setColumnCode(String code) {
        pageRequest.setCode(code);
    }

    @Override
    public void onSuccess(PageVo data) {
        // A null page is reported through onError with a fixed message instead of being passed to
        // the view.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
       Log.i("http", "<<<<<< response  LoginInfoPresenter: ");
        if (view != null) {
            view.onHomeMoreSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        if (view != null) {
            view.onFailed(errMsg);
        }
    }
}
