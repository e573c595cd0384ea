/*
 * Serves two member queries on HOST_UBP, login info and order records, and reports both through
 * one MemberContract.Callback. Each query has its own success method, and the two share onError.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.MemberContract;
import com.brivetor.hand.data.MemberLoginInfoRequest;
import com.brivetor.hand.data.MemberOrderGetRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

public class MemberPresenter extends BasePresenter<ApiWrapper> implements MemberContract {
    public MemberPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * The result goes to onLoginInfo. In onError, a failure here looks the same as a failure of
     * the order fetch.
     */
    public void fetchLoginInfo(MemberLoginInfoRequest request, Callback callback) {
        track(api.getLoginInfo(request, RetrofitManagement.HOST_UBP)
                .subscribe(loginInfoResponse -> {
                    callback.onLoginInfo(loginInfoResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

    /**
     * Calling this replaces the tracked current subscription. After that, dispose() cancels only
     * the order fetch, not an earlier login-info fetch.
     */
    public void fetchMemberOrders(MemberOrderGetRequest request, Callback callback) {
        track(api.getMemberOrderRecord(request, RetrofitManagement.HOST_UBP)
                .subscribe(memberOrderGetResponse -> {
                    callback.onOrders(memberOrderGetResponse);
                }, throwable -> {
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }
}
