/*
 * Runs the login init request against HOST_UBP and passes either the NewLoginInitResponse or an
 * error message to a LoginInitContract.Callback.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.user.init.LoginInitRequest;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.LoginInitContract;
import com.brivetor.hand.data.NewLoginInitResponse;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;

import io.reactivex.functions.Consumer;

public class LoginInitPresenter extends BasePresenter<ApiWrapper> implements LoginInitContract {

    public LoginInitPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Success is handled by an anonymous Consumer rather than a lambda. It behaves the same as the
     * lambda form used for errors.
     */
    public void fetchLoginInit(LoginInitRequest request, Callback callback) {
        track(api.getLoginInitResponse(request, RetrofitManagement.HOST_UBP)
                .subscribe(new Consumer<NewLoginInitResponse>() {
                    @Override
                    public void accept(NewLoginInitResponse response) {
                        callback.onSuccess(response);
                    }
                }, throwable -> {
                    // getLocalizedMessage can return null, so onError must accept a null message.
                    callback.onError(throwable.getLocalizedMessage());
                }));
    }

}
