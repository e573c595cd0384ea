/*
 * Implements PayService authorization by running a login-init request and turning its response
 * into shared state on ConstantCommon and UserManager. getAuth stores the listener and starts the
 * request. The request reports back through onLoginInitSuccess or onLoginInitError, and both lead
 * to notifyAuthResult. That method recomputes the auth code, saves the order status and the
 * non-empty profile fields, posts an InitUserAuthEvent, and finally calls the stored listener.
 * Initialization returns a user id synchronously without any request.
 */
package com.brivetor.common.pay.base;

import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.vo.ProStatus;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.pay.AuthResultListener;
import com.brivetor.common.pay.PayInitListener;
import com.brivetor.common.util.UserIdUtil;
import com.brivetor.hand.data.NewLoginInitResponse;
import com.brivetor.hand.data.NewUserVo;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.LoginInitListener;
import com.brivetor.hand.presenter2.LoginInitPresenter;
import com.brivetor.logging.DateUtils;
import com.brivetor.logging.Logger;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 鉴权时
 */
public class PayAuthPresenter extends BasePayPresenter implements LoginInitListener {

    private LoginInitPresenter authRequest;

    private AuthResultListener authListener;

    public PayAuthPresenter() {
        super();
    }

    @Override
    public void initPayAndGetUserInfo(PayInitListener payInitListener) {
        String userId = UserIdUtil.getUserId();
        if (payInitListener != null) {
            // Reports the user id together with the fixed string "100" synchronously, before
            // returning.
            payInitListener.payInitResult(userId, "100");
        }
    }

    @Override
    public void getAuth(AuthResultListener authListener) {
        // Only the latest listener is kept, so a later getAuth call replaces it for every response
        // that arrives afterwards.
        this.authListener = authListener;
        startAuth();
    }

    public void startAuth() {
        // The request presenter is created on the first call and reused by later calls.
        if (authRequest == null) {
            authRequest = new LoginInitPresenter(new com.brivetor.hand.datasource.LoginInitPresenter(ApiWrapper.getInstance()));
        }
        authRequest.disposeAll();
        // This object is bound as the view before loading, so the results arrive in
        // onLoginInitSuccess or onLoginInitError.
        authRequest.setView(this);
        authRequest.loadLoginInit();
    }

    /**
     * 鉴权回调处理。
     */
    public void notifyAuthResult(NewLoginInitResponse loginInit) {
        applyAuthResponse(loginInit);
        // The event is posted after the shared state is updated, so subscribers see the new auth
        // value. The listener is called last.
        EventBus.getDefault().post(new InitUserAuthEvent(2));
        if (authListener != null) {
            authListener.authResult(ConstantCommon.auth, loginInit);
        }
    }

    private void applyAuthResponse(NewLoginInitResponse loginInit) {
        // Clearing the valid time first means a null response, or one without project status,
        // leaves it empty instead of stale.
        UserManager.getInstance().setUserValidTime("");
        if (loginInit == null) {
            ConstantCommon.auth = ConstantCommon.auth_cannot_pay;
        } else {
            // Starts from auth_initSucess, which applyOrderStatus may replace based on the order
            // data.
            ConstantCommon.auth = ConstantCommon.auth_initSucess;
            int orderStatus = loginInit.getOrderStatus();
            NewUserVo userVo = loginInit.getUserVo();
            applyOrderStatus(orderStatus, loginInit.getStatusMap());
            saveUserInfo(userVo);
        }
        Logger.info(TAG, "onSuccess auth: " + ConstantCommon.auth);
    }


    /**
     * 处理订购状态
     */
    private void applyOrderStatus(int orderStatus, Map<String, ProStatus> statusMap) {
        // A status entry keyed by ConstantCommon.project takes precedence. Without one, only the
        // top-level orderStatus is checked.
        if (statusMap != null && statusMap.size() > 0 && statusMap.containsKey(ConstantCommon.project)) {
            if (statusMap.containsKey(ConstantCommon.project)) {
                ProStatus proStatu = statusMap.get(ConstantCommon.project);
                assert proStatu != null;
                Date validDate = proStatu.validDate;
                UserManager.getInstance().setUserValidTime(DateUtils.formatDate(validDate));
                // The raw order value is stored whatever it is.
                ConstantCommon.orderStatus = proStatu.getOrder();
                // An order of 1 maps to auth_success, 2 to auth_process and 3 to auth_free. Any
                // other value keeps auth_initSucess.
                if (proStatu.getOrder() == 1) {
                    ConstantCommon.auth = ConstantCommon.auth_success;
                } else if (proStatu.getOrder() == 2) {
                    ConstantCommon.auth = ConstantCommon.auth_process;
                } else if (proStatu.getOrder() == 3) {
                    ConstantCommon.auth = ConstantCommon.auth_free;
                } else {
                    ConstantCommon.auth = ConstantCommon.auth_initSucess;
                }
            }
        } else {
            // Here only orderStatus 1 changes auth. Any other value leaves auth_initSucess.
            if (orderStatus == 1) {
                ConstantCommon.auth = ConstantCommon.auth_success;
            }
        }
    }

    /**
     * 保存鉴权回调用户信息到本地
     */
    private void saveUserInfo(NewUserVo userVo) {
        // Each field is saved only when it is non-empty, so blank values never overwrite stored
        // ones.
        if (userVo != null) {
            //头像
            if (!TextUtils.isEmpty(userVo.getHeadImg())) {
                UserManager.getInstance().setUserHead(userVo.getHeadImg());
            }
            //昵称
            if (!TextUtils.isEmpty(userVo.getNickName())) {
                UserManager.getInstance().setUserName(userVo.getNickName());
            }
            //省份
            if (!TextUtils.isEmpty(userVo.getProvince())) {
                ConstantCommon.provinceId = userVo.getProvince();
            }
            //城市
            if (!TextUtils.isEmpty(userVo.getCityCode())) {
                ConstantCommon.cityCode = userVo.getCityCode();
            }
        }
    }


    /**
     * 登陆初始化成功回调
     */
    @Override
    public void onLoginInitSuccess(NewLoginInitResponse loginInit) {
        notifyAuthResult(loginInit);
    }

    /**
     * 登陆初始化失败
     */
    @Override
    public void onLoginInitError(String msg) {
        Log.i(TAG, "onError: 登陆失败");
        // Errors are passed on as a null response, so the listener receives auth_cannot_pay with a
        // null result.
        notifyAuthResult(null);
    }
}
