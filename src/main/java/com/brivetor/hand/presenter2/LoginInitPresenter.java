/*
 * Gathers device, region, network and user session details into one login-init request and sends
 * it through the model, relaying the answer to the LoginInitListener view. The request is a field
 * that every call overwrites in full before sending. Success and error calls reach the view only
 * while one is attached.
 */
package com.brivetor.hand.presenter2;

import android.os.Build;

import com.dr.iptv.msg.req.user.init.LoginInitRequest;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.NewLoginInitResponse;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.LoginInitListener;
import com.brivetor.hand.presenter.LoginInitContract;
import com.brivetor.process.config.AppConfig;

public final class LoginInitPresenter extends BasePresenter<com.brivetor.hand.datasource.LoginInitPresenter,
        LoginInitListener> implements LoginInitContract.Callback {
    private final LoginInitRequest loginInitRequest = new LoginInitRequest();
    public LoginInitPresenter(
            com.brivetor.hand.datasource.LoginInitPresenter model) {
        super(model);
    }

    public void loadLoginInit() {
        // The project is sent as an array holding the single value ConstantCommon.project.
        String[] projects=new String[]{ConstantCommon.project};
        this.loginInitRequest.setUserId(UserManager.getInstance().getStoredUserId());
        this.loginInitRequest.setPlatform(AppConfig.platform);
        this.loginInitRequest.setResolution(AppConfig.resolution);
        // The set-top type is a fixed string literal, and the middleware version field carries the
        // device maker from Build.MANUFACTURER.
        this.loginInitRequest.setStbType("ad");
        this.loginInitRequest.setProvince(ConstantCommon.provinceId);
        this.loginInitRequest.setRegion(ConstantCommon.region);
        this.loginInitRequest.setMacAddr(ConstantCommon.mac);
        this.loginInitRequest.setMidwareVersion(Build.MANUFACTURER);
        this.loginInitRequest.setProject(projects);
        // These values are assigned straight to public fields of the request rather than set
        // through setters.
        this.loginInitRequest.item=(ConstantCommon.item);
        this.loginInitRequest.proVersion=(ConstantCommon.appVersionName);
        this.loginInitRequest.stbNo=(UserManager.getInstance().getDeviceId());
        this.loginInitRequest.setIp(ConstantCommon.cip);
        // The member id is copied as it is, even when empty, unlike the login-info and logout
        // requests, which set it only when non-empty.
        this.loginInitRequest.memberId=(UserManager.getInstance().getMemberId());
        this.loginInitRequest.setUserToken(UserManager.getInstance().getUserToken());

        this.model.fetchLoginInit(this.loginInitRequest, this);
    }


    @Override
    public void onSuccess(NewLoginInitResponse response) {
        if(response == null){
            onError("topTen获取到的为空集合");
        }
        if(this.view != null){
            this.view.onLoginInitSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        if(this.view != null){
            this.view.onLoginInitError(errMsg);
        }
    }
}
