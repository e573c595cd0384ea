/*
 * Sends JSON POST requests through OkHttpUtils and routes their replies to a JsonCallback. Each
 * call first ensures a callback exists and may show a loading dialog that the callback later
 * dismisses. It then signs the request with a time-based value sent in an md5 header and
 * serializes the body. Requests are tagged with the given context, so cancelling the dialog
 * cancels every request tagged with that context. The static fields configure every request and
 * are shared process-wide.
 */
package com.brivetor.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.google.gson.Gson;
import com.brivetor.loading.LoadingDialog;
import com.brivetor.common.util.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.MediaType;

/**
 * 网络请索请求工具类
 *
 */
public abstract class NetRequest {

    /**
     * Both values feed generateSign, and signKey is used twice: inside the signed text and as the
     * signing key.
     */
    public static String appId = "YOUR_APP_ID";
    public static String signKey = "YOUR_SIGN_KEY";

    public static String contentType = "application/json;charset=utf-8";

    /**
     * Read timeout in milliseconds, applied to each request built by request.
     */
    public static long timeoutMs = 5000;

    /**
     * 发送请求
     *
     * @param context 上下文
     * @param url 请求地址
     * @param message 向用户显示的提示
     * @param params 请求体
     * @param callback 异步回调对象
     * @param showLoading 是否显示加载条
     * @param <T> 请求体的类型
     */
    public static <T> void request(final Context context, String url,
                                   String message, T params, JsonCallback callback,
                                   boolean showLoading) {

        // A null callback is replaced by one that ignores the result, so the dialog, setTag and
        // the send always have a callback. The dialog is shown before the request is sent and
        // handed to the callback, so a reply or error can close it.
        callback = (JsonCallback) orEmptyCallback(callback);
        showLoading(context, message, showLoading, callback);

        // The sign is computed once per call from the current second, so its value changes from
        // second to second.
        String md5 = generateSign();

        String body = "";
        // A String is sent as is, so callers can pass prebuilt JSON; other objects go through
        // Gson, and null sends an empty body.
        if (params != null) {
            if (params instanceof String) {
                body = (String) params;
            } else {
                body = toJson(params);
            }
        }

        // Gives 32 hex characters from a random UUID with the dashes removed; it labels this
        // request's debug log lines and its reply's.
        String tag = "";
        try {
            tag = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
        }
        if (JsonCallback.debug) {
            Log.d("NetEntity", "getSendData: " + tag + " -- "
                    + (params == null ? "null" : params.getClass().getSimpleName()) + " = " + body);
        }

        PostStringBuilder request = OkHttpUtils.postString();
        // The OkHttp tag is the context, not the UUID, so init(context) cancels this request; a
        // null context leaves the tag unset.
        if (context != null) {
            request = request.tag(context);
        }
        callback.setTag(tag);
        request.url(url).addHeader("md5", md5)
                .mediaType(MediaType.parse(contentType)).content(body)
                .build().readTimeOut(timeoutMs)
                .execute(callback);
    }

    /**
     * Returns without a dialog for a null context, for showLoading false, or for an Activity that
     * is already finishing. Because the dialog is cancelable, cancelling it calls init and cancels
     * all requests tagged with this context, not only this one.
     */
    private static void showLoading(Context context, String message,
                                    boolean showLoading, final JsonCallback callback) {
        if (context == null || !showLoading) {
            return;
        }

        //如果是Activity，避免无效显示
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                init(context);
            }
        });
        if (TextUtils.isEmpty(message)) {
            loadingDialog.setMessage("");
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
        callback.setLoadingDialog(loadingDialog);
    }

    /**
     * With no context there is no dialog and no context tag, so init cannot cancel this request.
     */
    public static <T> void requestQuietly(String url, T params,
                                          JsonCallback callback) {
        request(null, url, "", params, callback, false);
    }

    /**
     * Signs the text appId|signKey|timestamp with signKey, where the timestamp uses the pattern
     * yyyyMMddHHmmss in the device's default time zone.
     */
    public static String generateSign() {
        String date = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis()));
        return SignUtils.sign(appId + "|" + signKey + "|" + date,
                signKey);
    }

    /**
     * Created on the first toJson call and reused by later calls.
     */
    private static Gson gson;

    public static <T> String toJson(T t) {
        if (t == null) {
            return "";
        }
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(t);
    }

    /**
     * Cancels every pending request tagged with this context; it is also the dialog's cancel
     * action.
     */
    public static void init(Context context) {
        OkHttpUtils.getInstance().cancelTag(context);
    }

    public static void cancel(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Returns the given callback or, for null, a JsonCallback<Object> whose onSuccess and onError
     * do nothing; request casts the result back to JsonCallback.
     */
    public static <T extends com.zhy.http.okhttp.callback.StringCallback> com.zhy.http.okhttp.callback.StringCallback orEmptyCallback(T callback) {
        return callback != null ? callback : new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object response) {
            }
        };
    }
}
