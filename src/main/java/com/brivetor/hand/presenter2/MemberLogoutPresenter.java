/*
 * Sends a logout request built from the stored user id, the project constant and, when one is
 * present, the member id, and reports the result to the MemberLogoutListener view. A null response
 * is turned into an error, and every error is logged and passed to the view's onFailed. View calls
 * are skipped while no view is attached.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.MemberLogoutRequest;
import com.brivetor.hand.data.MemberLogoutResponse;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.MemberLogoutListener;
import com.brivetor.hand.presenter.MemberLogoutContract;

public final class MemberLogoutPresenter extends BasePresenter<com.brivetor.hand.datasource.MemberLogoutPresenter, MemberLogoutListener>
        implements MemberLogoutContract.Callback {
    private final MemberLogoutRequest logoutRequest = new MemberLogoutRequest();
    public MemberLogoutPresenter(com.brivetor.hand.datasource.MemberLogoutPresenter model) {
        super(model);
    }

    public void logout() {
        this.logoutRequest.setUserId(UserManager.getInstance().getStoredUserId());
        this.logoutRequest.setProject(ConstantCommon.project);
        // Because the request is a reused field, a member id set on an earlier call stays in the
        // request when the current member id is empty.
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            this.logoutRequest.setMemberId(UserManager.getInstance().getMemberId());
        }

        this.model.fetchLogout(this.logoutRequest, this);
    }

    @Override
    public void onSuccess(MemberLogoutResponse response) {
        // Returning here keeps a null response away from onLogoutSuccess.
        if(response == null){
            onError("topTen获取到的为空集合");
            return;
        }
        Log.i("http",
                "<<<<<< response " +
                " reqData MemberLogoutPresenter: "
        );
        if(this.view != null){
            this.view.onLogoutSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        Log.i("http",
                "<<<<<< response " +
                " reqData MemberLogoutPresenter: errMsg=" + errMsg
        );
        if(this.view != null){
            this.view.onFailed(errMsg);
        }
    }

}
