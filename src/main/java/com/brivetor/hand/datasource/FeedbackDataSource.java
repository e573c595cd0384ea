/*
 * Adapts the feedback endpoints of ApiWrapper to FeedBackContract callbacks. Each method
 * subscribes to its call against HOST_ROP, hands the subscription to track, and forwards the
 * result or the error's localized message.
 */
package com.brivetor.hand.datasource;

import com.brivetor.hand.data.FeedBackListGetRequest;
import com.brivetor.hand.data.UserFeedBackAddRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.FeedBackContract;

public class FeedbackDataSource extends BasePresenter<ApiWrapper> implements FeedBackContract {
    public FeedbackDataSource(ApiWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void fetchFeedBackList(FeedBackListGetRequest request, Callback callback) {
        track(api.getFeedBackList(request, RetrofitManagement.HOST_ROP).subscribe(response -> {
            callback.onSuccess(response);
        }, throwable -> {
            callback.onError(throwable.getLocalizedMessage());
        }));
    }

    @Override
    public void submitFeedBack(UserFeedBackAddRequest request, Callback callback) {
        // Submission reports through onResponse and onFailure, not the onSuccess and onError pair
        // used for the list fetch.
        track(api.addUserFeedBack(request, RetrofitManagement.HOST_ROP).subscribe(response ->{
            callback.onResponse(response);
        }, throwable -> {
            callback.onFailure(throwable.getLocalizedMessage());
        }));
    }
}
