// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members this
// app calls; hands the request to OkHttp.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** 响应体按字符串交给 onResponse */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) {
        try {
            return response.body().string();
        } catch (IOException e) {
            // 读取失败由 RequestCall 交给 onError
            throw new IllegalStateException(e);
        }
    }
}
