/*
 * Generic over the request type, yet its one fetch method always sends a play-resource extensions
 * request to HOST_ROP. It returns the response through a raw Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.GenericRequestContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.PlayPageResExtensionsRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class GenericRequestPresenter<T> extends BasePresenter<ApiWrapper> implements GenericRequestContract<T> {
    public GenericRequestPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Casts request to PlayPageResExtensionsRequest, so T must be that type at runtime. Otherwise
     * the cast throws ClassCastException before any call is made.
     */
    public void fetchExtensions(T request, Callback callback) {
        track(api.getPlayResExtensions((PlayPageResExtensionsRequest) request, RetrofitManagement.HOST_ROP)
                .subscribe(playPageResExtensionsResponse -> callback.onSuccess(playPageResExtensionsResponse)
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }
}
