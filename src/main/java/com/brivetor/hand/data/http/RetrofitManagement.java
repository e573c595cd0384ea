/*
 * Shared HTTP manager that builds one Retrofit client for the selected host and caches the service
 * interfaces created from it. Callers get services through getService with one of the HOST_
 * constants. Switching host discards the client and every cached service, so only one host is live
 * at a time. applySchedulers returns an Rx transformer that subscribes on the io scheduler,
 * delivers on the Android main thread and unwraps each Response into its page or an APIException.
 * It also builds image URLs under the HD/ or TB/ path of a host.
 */
package com.brivetor.hand.data.http;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.brivetor.common.constant.Host;
import com.brivetor.hand.data.Response;
import com.brivetor.logging.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * description: http 管理器
 */
public final class RetrofitManagement {
    private static final String TAG = "RetrofitManagement";
    private Retrofit retrofit;

    /**
     * Service instances keyed by interface class, all created from the current retrofit, so they
     * belong to the host in mCurrentBase only.
     */
    private final Map<Class, Object> service = new ConcurrentHashMap<>();

    private final MediaType MediaType_image = MediaType.parse("image/*");    // 图片

    /**
     * Static and starting at 0, which matches no HOST_ constant, so the first getService call with
     * a valid host always resets and builds a client.
     */
    private static int mCurrentBase = 0;

    public static RetrofitManagement getInstance() {
        return RetrofitUtilInnerClass.INSTANCE;
    }


    /**
     * 内部类实现单例
     */
    private static class RetrofitUtilInnerClass {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
         * initialization makes that creation happen once.
         */
        private static final RetrofitManagement INSTANCE = new RetrofitManagement();
    }

    /**
     * Kept only in source; it marks int parameters that should be one of HOST_FILE, HOST_ROP or
     * HOST_UBP and enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOST_BASE {
    }

    /**
     * 预设值  文件服务器
     */

    public static final int HOST_FILE = 0x0C;

    /**
     * 产品运营服务器
     */
    public static final int HOST_ROP = 0x0F;


    /**
     * 用户业务服务器
     */
    public static final int HOST_UBP = 0x08;


    /**
     * Any value other than the three constants, including the initial 0, throws
     * IllegalArgumentException.
     */
    private String getBaseUrl(final @HOST_BASE int base) {
        switch (base) {
            case HOST_FILE:
                return Host.Host_file;
            case HOST_ROP:
                return Host.Host_rop;
            case HOST_UBP:
                return Host.Host_ubp;
            default:
                throw new IllegalArgumentException("base必须为HOST_FILE,或者HOSE_ROP,或者HOST_UBP");
        }
    }

    /**
     * For example, path "a.jpg" gives Host.Host_file followed by "HD/a.jpg".
     */
    public String getImageBaseUrl(String path) {
        return getBaseUrl(HOST_FILE) + "HD/" + path;
    }

    public String getImageBaseUrl(int baseUrl, String path) {
        return getBaseUrl(baseUrl) + "HD/" + path;
    }

    public String getTBImageBaseUrl(int baseUrl, String path) {
        return getBaseUrl(baseUrl) + "TB/" + path;
    }


    public void setDEBUG(boolean DEBUG) {
    }

    /**
     * Synchronized because switching host mutates retrofit and the cache together. Alternating
     * hosts rebuilds every time: asking for A on HOST_ROP and then B on HOST_UBP clears A, and
     * asking for A on HOST_ROP again rebuilds the client.
     */
    synchronized <T> T getService(Class<T> cls, final @HOST_BASE int base) {
        if (base != mCurrentBase) {
            resetHttpClient(base);
            T t = getRetrofit().create(cls);
            service.put(cls, t);
        }
        T t;
        // Covers both a cached instance and a class never requested on this host; a missing or
        // null entry is created and stored.
        if (service.containsKey(cls)) {
            t = (T) service.get(cls);
            if (t == null) {
                t = getRetrofit().create(cls);
                service.put(cls, t);
            }
        } else {
            t = getRetrofit().create(cls);
            service.put(cls, t);
        }
        return t;
    }

    <T> ObservableTransformer<Response<T>, T> applySchedulers() {
        // flatMap comes after observeOn, so the unwrapping and logging run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RetrofitManagement.this::flatResponse);

    }

    private void resetHttpClient(final @HOST_BASE int base) {
        // The cache must be cleared with the client; otherwise services bound to the old base URL
        // would be returned for the new host.
        service.clear();
        retrofit = null;
        mCurrentBase = base;
    }

    /**
     * Built lazily from mCurrentBase, with 60-second read and connect timeouts. The params
     * interceptor runs first, and the log interceptor is added only when Logger.enabled. The Gson
     * converter and RxJava2 adapter let service methods return Observables of parsed bodies.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            ParamsInterceptor paramsInterceptor = new ParamsInterceptor();

            OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(
                    60000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(paramsInterceptor);

            if (Logger.enabled) {
                builder.addInterceptor(new LogInterceptor(null, Logger.enabled));
            }
            OkHttpClient client = builder.build();
            String baseUrl = getBaseUrl(mCurrentBase);
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * Serializes the whole response with Gson for the debug log. On success it emits getPage() and
     * completes. On failure it emits an APIException carrying the server code and text, and it
     * returns early so onComplete is not called.
     */
    private <T> Observable<T> flatResponse(Response<T> response) {
        Logger.debug(TAG,"flatResponse: " + response.getClass() + new Gson().toJson(response));
        return Observable.create(emitter -> {
            if (response.isSuccess()) {
                emitter.onNext(response.getPage());
            } else {
                if (!emitter.isDisposed()) {
                    try {
                        emitter.onError(new APIException(response.getCode(),response.getText()));
                    } catch (io.reactivex.exceptions.CompositeException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        });
    }

    /**
     * 异常类
     */
    public static class APIException extends Exception {
        public static final String NET_ERROR = "网络错误";
        public int code;
        private String message;

        /**
         * The message is kept in its own field and returned by getMessage, so the server text
         * replaces the Throwable message.
         */
        APIException(int code,String message) {
            this.code =  code;
            this.message = message;
        }
        public int getCode() {
            return code;
        }
        @Override
        public String getMessage() {
            return message;
        }
    }

    private RequestBody createRequestBody(int value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    private RequestBody createRequestBody(long value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    private RequestBody createRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private RequestBody createRequestBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    public void setHttpCallback(HttpCallback httpCallback) {
    }
}
