/*
 * Base for API wrappers: it fetches a host-specific Retrofit service and the response-unwrapping
 * transformer from the shared RetrofitManagement singleton.
 */
package com.brivetor.hand.data.http;

import com.brivetor.hand.data.Response;

import io.reactivex.ObservableTransformer;

public class BaseApiWrapper {

    protected <A> A getService(int host, Class<A> cls) {
        return RetrofitManagement.getInstance().getService(cls, host);
    }

    protected <T> ObservableTransformer<Response<T>, T> applySchedulers() {
        return RetrofitManagement.getInstance().applySchedulers();
    }
}
