package com.brivetor.hand.data.http;

import com.brivetor.hand.data.Response;

/**
 * httpHelp 回调 接口 监听相应的操作。
 */
public interface HttpCallback {

    /**
     * 强制更新 应用
     */
    <T> void appForceUpdate(Response<T> response);

    /**
     * 退出 登录 监听
     */
    void loginOut();
}
