/*
 * Defines payment initialization and authorization, each reporting its result through a listener.
 */
package com.brivetor.common.pay;

public interface PayService {
    /**
     * 初始化支付服务
     */
    void initPayAndGetUserInfo(PayInitListener payInitListener);

    /**
     * 做鉴权，通过监听返回鉴权结果
     */
    void getAuth(AuthResultListener authListener);
}
