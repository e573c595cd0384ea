package com.brivetor.hand.listener;

/**
 * General-purpose callback interface with String error.
 */
public interface GenericListener<T> {
    /**
     * T is whatever payload the request yields; no status code reaches the failure path.
     */
    void onSuccess(T data);
    void onFailed(String error);
}
