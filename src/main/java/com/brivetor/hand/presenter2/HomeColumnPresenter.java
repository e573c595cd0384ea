/*
 * Loads a column page by code through the page data source and passes it to a HomeMore listener;
 * one PageRequest is reused, so setColumnCode changes the code for every later loadColumn.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.presenter.PageSecondaryContract;

public final class HomeColumnPresenter extends BasePresenter<PageDataSource, HomeMoreListener> implements PageSecondaryContract.Callback {
    private final PageRequest pageRequest = new PageRequest();


    public HomeColumnPresenter(PageDataSource loader) {
        super(loader);
        pageRequest.setCode("mbhbw_ott_column");
    }

    public void loadColumn() {
        model.fetchPage(pageRequest, this);
    }

    public void setColumnCode(String code) {
        pageRequest.setCode(code);
    }

    @Override
    public void onSuccess(PageVo data) {
        // A null page becomes an onError call with a fixed message, so the view sees onFailed.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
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
