// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members this
// app calls; hands the request to OkHttp.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST 一段字符串作为请求体 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public Request createRequest() {
        MediaType type = mediaType != null ? mediaType : MEDIA_TYPE_PLAIN;
        RequestBody body = RequestBody.create(type, content != null ? content : "");
        return newRequestBuilder().post(body).build();
    }
}
