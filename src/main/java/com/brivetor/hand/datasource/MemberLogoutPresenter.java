/*
 * Sends a member logout request to HOST_UBP and reports either the MemberLogoutResponse or the
 * failure text through a MemberLogoutContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.MemberLogoutContract;
import com.brivetor.hand.data.MemberLogoutRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class MemberLogoutPresenter extends BasePresenter<ApiWrapper> implements MemberLogoutContract {
    public MemberLogoutPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The returned subscription is tracked. That makes it the one dispose() cancels, until a later
     * request on this presenter replaces it.
     */
    public void fetchLogout(MemberLogoutRequest request, Callback callback) {
        track(api.logout(request, RetrofitManagement.HOST_UBP)
                .subscribe(memberLogoutResponse -> {
                    callback.onSuccess(memberLogoutResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
