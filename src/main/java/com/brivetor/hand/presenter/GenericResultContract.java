/*
 * Declares fetchTagRes for request type T, which reports through a raw Callback with onSuccess and
 * onError.
 */
package com.brivetor.hand.presenter;

public interface GenericResultContract<T> {
    interface Callback<R> {
        void onSuccess(R response);

        void onError(String msg);
    }

    void fetchTagRes(T request, Callback callback);
}
