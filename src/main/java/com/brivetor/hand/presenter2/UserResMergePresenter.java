/*
 * Sends a resource merge request that carries the stored user id together with the member id from
 * the user manager, and reports the result to a UserResMergeListener.
 */
package com.brivetor.hand.presenter2;

import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.UserResMergeRequest;
import com.brivetor.hand.data.UserResMergeResponse;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.UserResMergeListener;
import com.brivetor.hand.presenter.UserResMergeContract;

public final class UserResMergePresenter extends BasePresenter<com.brivetor.hand.datasource.UserResMergePresenter, UserResMergeListener> implements UserResMergeContract.Callback {
    private final UserResMergeRequest userResMergeRequest = new UserResMergeRequest();


    public UserResMergePresenter(
            com.brivetor.hand.datasource.UserResMergePresenter model) {
        super(model);
    }

    public void mergeUserRes() {
        String project = ConstantCommon.project;
        // Uses the stored user id, not getUserId, alongside the member id; both are read at call
        // time.
        userResMergeRequest.setUserId(UserManager.getInstance().getStoredUserId());
        userResMergeRequest.setProject(project);
        userResMergeRequest.setMemberId(UserManager.getInstance().getMemberId());
        userResMergeRequest.setItem(ConstantCommon.item);
        userResMergeRequest.setNodeCode(ConstantCommon.nodeCode);
        model.mergeUserRes(userResMergeRequest, this);
    }

    @Override
    public void onSuccess(UserResMergeResponse data) {
        // Null data goes to onError, which logs the message and calls onMergeError.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
       Log.i("http", "<<<<<< response  reqData UserResMergePresenter: ");
        if (view != null) {
            view.onMergeSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
       // Both outcomes are logged under the http tag before the view is told; with no view
       // attached, only the log entry is left.
       Log.i("http", "<<<<<< response  reqData UserResMergePresenter: errMsg=" + errMsg);
        if (view != null) {
            view.onMergeError(errMsg);
        }
    }
}
