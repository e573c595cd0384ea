/*
 * Callback typed by the response R, with onSuccess and an error-message method.
 */
package com.brivetor.hand.presenter;

public interface GenericRequestContract<T> {
    interface Callback<R> {
        void onSuccess(R response);

        void onError(String msg);
    }
}
