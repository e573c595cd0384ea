/*
 * Fetches the user's feedback list and submits new feedback through the feedback data source,
 * passing results to a FeedbackListener. The two actions keep separate reusable requests and
 * separate callback pairs: the list uses onSuccess and onError, the submission uses onResponse and
 * onFailure. Each request is refilled from app constants and the user manager on every call.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.FeedBackListGetRequest;
import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.Response;
import com.brivetor.hand.data.UserFeedBackAddRequest;
import com.brivetor.hand.datasource.FeedbackDataSource;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.FeedbackListener;
import com.brivetor.hand.presenter.FeedBackContract;
import com.brivetor.process.config.AppConfig;

public final class FeedbackPresenter extends BasePresenter<FeedbackDataSource, FeedbackListener> implements FeedBackContract.Callback {
    /**
     * Reused across loads; each load rewrites the four fields it sets before sending.
     */
    private final FeedBackListGetRequest feedBackListRequest = new FeedBackListGetRequest();
    private final UserFeedBackAddRequest userFeedBackAddRequest = new UserFeedBackAddRequest();


    public FeedbackPresenter(FeedbackDataSource model) {
        super(model);

    }

    public void loadFeedBackList() {
        feedBackListRequest.setPlatform(AppConfig.platform);
        feedBackListRequest.setProject(ConstantCommon.project);
        feedBackListRequest.setItem(ConstantCommon.item);
        feedBackListRequest.setUserId(UserManager.getInstance().getUserId());
        model.fetchFeedBackList(feedBackListRequest, this);

    }

    public void addFeedBack(int problemId) {
        userFeedBackAddRequest.setProblemId(problemId);
        userFeedBackAddRequest.setProject(ConstantCommon.project);
        userFeedBackAddRequest.setItem(ConstantCommon.item);
        userFeedBackAddRequest.setUserId(UserManager.getInstance().getUserId());
        // User type is 1 when the user manager has a non-empty member id and 0 otherwise, so a
        // null or empty member id gives 0.
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            userFeedBackAddRequest.setUserType(1);
        } else {
            userFeedBackAddRequest.setUserType(0);
        }
        model.submitFeedBack(userFeedBackAddRequest, this);

    }

    @Override
    public void onSuccess(FeedBackListGetResponse data) {
        // Null list data becomes a list failure through onError, which logs the message and calls
        // onFeedbackFailed.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
       Log.i("http", "<<<<<< response  FeedBackListGetResponse UserFeedbackPresenter: ");
        if (view != null) {
            view.onFeedBackListSuccess(data);
        }
    }

    @Override
    public void onResponse(Response response) {
        // A null submit response goes to onFailure, so the view gets onFeedbackSubmitFailed rather
        // than the list failure callback.
        if (response == null) {
            onFailure("topTen获取到的为空集合");
            return;
        }
       Log.i("http", "<<<<<< response  Response UserFeedbackPresenter: ");
        if (view != null) {
            view.onResponse(response);
        }
    }

    @Override
    public void onError(String errMsg) {
       Log.i("http", "<<<<<< response  onListFailed UserFeedbackPresenter: errMsg=" + errMsg);
        if (view != null) {
            view.onFeedbackFailed(errMsg);
        }
    }

    @Override
    public void onFailure(String errMsg) {
        if (view != null) {
            view.onFeedbackSubmitFailed(errMsg);
        }
    }
}
