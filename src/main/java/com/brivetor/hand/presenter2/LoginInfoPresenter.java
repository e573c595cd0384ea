/*
 * Requests the member's login info and member orders through the model, and forwards each answer
 * to the MemberInfoListener view. Both requests are reusable fields, filled from global constants
 * and the user singleton, and each adds the member id only when one is stored. A null response of
 * either kind is reported through onError, which logs the message, passes it to the view's
 * onFailed, and skips that call while no view is attached.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.MemberLoginInfoRequest;
import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberOrderGetRequest;
import com.brivetor.hand.data.MemberOrderGetResponse;
import com.brivetor.hand.datasource.MemberPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.MemberInfoListener;
import com.brivetor.hand.presenter.MemberContract;

public final class LoginInfoPresenter extends BasePresenter<MemberPresenter,MemberInfoListener> implements MemberContract.Callback {
    private final MemberLoginInfoRequest loginInfoRequest = new MemberLoginInfoRequest();
    private final MemberOrderGetRequest orderGetRequest= new MemberOrderGetRequest();

    public LoginInfoPresenter(MemberPresenter model) {
        super(model);
    }

    public void loadLoginInfo() {
        // The user id comes from getStoredUserId rather than getUserId.
        this.loginInfoRequest.setUserId(UserManager.getInstance().getStoredUserId());
        this.loginInfoRequest.setProject(ConstantCommon.project);
        this.loginInfoRequest.setItem(ConstantCommon.item);
        // The member id is set only when it is non-empty. Because the request is a field, a member
        // id set on an earlier call stays in the request once the stored member id becomes empty.
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            this.loginInfoRequest.setMemberId(UserManager.getInstance().getMemberId());
        }
        this.model.fetchLoginInfo(this.loginInfoRequest, this);
    }

    /**
     * Sends no user id, only the item, the project and, when one is present, the member id.
     */
    public void loadOrderInfo(){
        this.orderGetRequest.setItem(ConstantCommon.item);
        this.orderGetRequest.setProject(ConstantCommon.project);
        if(!TextUtils.isEmpty(UserManager.getInstance().getMemberId())){
            this.orderGetRequest.setMemberId(UserManager.getInstance().getMemberId());
        }
        this.model.fetchMemberOrders(this.orderGetRequest,this);
    }
    @Override
    public void onLoginInfo(MemberLoginInfoResponse response) {
        // A null response stops here and goes out as an error with a fixed message instead of a
        // success call.
        if(response == null){
            onError("topTen获取到的为空集合");
            return;
        }
        Log.i("http",
                "<<<<<< response " +
                " LoginInfoPresenter: "
        );
        if(this.view != null){
            this.view.onLoginInfoSuccess(response);
        }
    }

    @Override
    public void onOrders(MemberOrderGetResponse response) {
        // Same null handling as onLoginInfo, so the view receives onFailed instead of
        // onOrderSuccess.
        if(response == null){
            onError("topTen获取到的为空集合");
            return;
        }
        Log.i("http",
                "<<<<<< response " +
                "onOrderSuccess LoginInfoPresenter: "
        );
        if(this.view != null){
            this.view.onOrderSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        Log.i("http",
                "<<<<<< response " +
                " reqData LoginInfoPresenter: errMsg=" + errMsg
        );
        if(this.view != null){
            this.view.onFailed(errMsg);
        }

    }
}
