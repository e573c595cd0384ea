/*
 * Rebuilds each outgoing request with an md5 header from NetRequest.generateSign(), computed at
 * send time; header() replaces any md5 header the request already had.
 */
package com.brivetor.hand.data.http;

import com.brivetor.http.NetRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 公共参数拦截器：每个请求带上与 NetRequest 相同的 md5 签名头
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("md5", NetRequest.generateSign())
                .build();
        return chain.proceed(request);
    }
}
