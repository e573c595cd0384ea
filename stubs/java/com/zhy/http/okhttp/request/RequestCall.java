// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members this
// app calls; hands the request to OkHttp.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 一次请求：execute 时交给 OkHttp 异步执行，解析在工作线程，onResponse/onError 回到主线程。
 */
public class RequestCall {
    private final OkHttpRequestBuilder builder;
    private long readTimeOut;
    private Call call;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        // Every callback in this stub gets id 0, unlike okhttputils, which passes the id set on
        // the request builder.
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (readTimeOut > 0) {
            client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        }
        try {
            call = client.newCall(builder.createRequest());
        } catch (final Exception e) {
            // 地址不合法等，请求没有发出
            utils.runOnMainThread(() -> callback.onError(null, e, id));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMainThread(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled!"));
                        return;
                    }
                    if (!callback.validateReponse(response, id)) {
                        sendError(call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMainThread(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            private void sendError(final Call call, final Exception e) {
                utils.runOnMainThread(() -> callback.onError(call, e, id));
            }
        });
    }

    /** 取消这次请求；还没发出的则按 tag 取消同 tag 的请求 */
    public void cancel() {
        // Before execute has made a call, this stub cancels every queued or running call with the
        // same tag, while okhttputils' RequestCall.cancel only cancels its own call.
        if (call != null) {
            call.cancel();
        } else if (builder.getTag() != null) {
            OkHttpUtils.getInstance().cancelTag(builder.getTag());
        }
    }
}
