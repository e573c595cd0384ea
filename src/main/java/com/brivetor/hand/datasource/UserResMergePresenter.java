/*
 * Merges user resource data by sending a UserResMergeRequest to HOST_ROP and reports either the
 * UserResMergeResponse or the error text to a UserResMergeContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.UserResMergeContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.UserResMergeRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class UserResMergePresenter extends BasePresenter<ApiWrapper> implements UserResMergeContract {
    public UserResMergePresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The subscription is tracked, so disposeAll() on this presenter stops a pending merge from
     * reaching the callback.
     */
    public void mergeUserRes(UserResMergeRequest request, Callback callback) {
        track(api.mergeUserRes(request, RetrofitManagement.HOST_ROP)
                .subscribe(resMergeResponse -> {
                    callback.onSuccess(resMergeResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
