// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members this
// app calls; hands the request to OkHttp.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public Request createRequest() {
        return newRequestBuilder().get().build();
    }
}
