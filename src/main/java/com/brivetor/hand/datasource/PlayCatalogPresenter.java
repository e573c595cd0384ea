/*
 * Requests a play-resource catalog from HOST_ROP and delivers either the
 * PlayPageResCatalogResponse or the error message to a PlayCatalogContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.PlayCatalogContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.PlayBookResCatalogRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class PlayCatalogPresenter extends BasePresenter<ApiWrapper> implements PlayCatalogContract {

    public PlayCatalogPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Each call adds a new subscription to the base presenter's composite, so disposeAll() stops
     * every outstanding catalog request.
     */
    public void fetchPlayCatalog(PlayBookResCatalogRequest request, Callback callback) {
        track(api.getPlayResCatalog(request, RetrofitManagement.HOST_ROP)
                .subscribe(playPageResCatalogResponse -> callback.onSuccess(playPageResCatalogResponse)
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }

}
