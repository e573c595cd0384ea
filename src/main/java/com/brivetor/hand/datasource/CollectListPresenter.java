/*
 * Fetches the user's store resource list from HOST_ROP and forwards either the ResListResponse or
 * the error message to a CollectListContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.CollectListContract;
import com.brivetor.hand.data.MyCollectRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class CollectListPresenter extends BasePresenter<ApiWrapper> implements CollectListContract {

    /**
     * Computed from the runtime class, so an instance of a subclass carries the subclass's simple
     * name.
     */
    private String tag = getClass().getSimpleName();

    public CollectListPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The subscription is tracked, so dispose() or disposeAll() can stop delivery to the callback.
     */
    public void fetchCollectList(MyCollectRequest request, Callback callback) {
        track(api.getUserStoreResList(request, RetrofitManagement.HOST_ROP)
                .subscribe(resListResponse -> {
                    callback.onSuccess(resListResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
