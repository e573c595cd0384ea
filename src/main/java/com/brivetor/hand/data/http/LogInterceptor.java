/*
 * OkHttp interceptor that logs each request line, its headers and any text body through
 * Logger.debug, lets the chain proceed, then logs status, URL, round-trip time and, when enabled,
 * the text response body; the response passes through unchanged.
 */
package com.brivetor.hand.data.http;

import android.text.TextUtils;

import com.brivetor.logging.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 请求日志拦截器：通过 Logger 输出请求和响应
 */
public class LogInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    /**
     * tag 为空时使用 "LogInterceptor"；showResponse 为 true 时输出文本响应体
     */
    public LogInterceptor(String tag, boolean showResponse) {
        this.tag = TextUtils.isEmpty(tag) ? "LogInterceptor" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        okhttp3.Response response = chain.proceed(request);
        logResponse(response);
        return response;
    }

    /**
     * The request body is written again into a separate buffer just for logging; bodies that
     * isText rejects are skipped.
     */
    private void logRequest(Request request) throws IOException {
        Logger.debug(tag, ">>>>>> " + request.method() + " " + request.url());
        Logger.debug(tag, "headers: " + request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Logger.debug(tag, "body: " + buffer.readUtf8());
        }
    }

    private void logResponse(okhttp3.Response response) throws IOException {
        // Elapsed time is receivedResponseAtMillis minus sentRequestAtMillis, e.g. sent at 1000
        // and received at 1250 logs 250ms.
        Logger.debug(tag, "<<<<<< " + response.code() + " " + response.request().url()
                + " (" + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + "ms)");
        // peekBody with Long.MAX_VALUE buffers the whole body in memory.
        if (showResponse && response.body() != null && isText(response.body().contentType())) {
            // peekBody 复制内容，不消耗原响应体
            Logger.debug(tag, "body: " + response.peekBody(Long.MAX_VALUE).string());
        }
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("plain") || subtype.contains("x-www-form-urlencoded");
    }
}
