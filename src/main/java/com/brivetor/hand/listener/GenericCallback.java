package com.brivetor.hand.listener;

/**
 * General-purpose callback interface with String error.
 */
public interface GenericCallback<T> {
    /**
     * Same shape as GenericListener, but Java will not let one stand in for the other.
     */
    void onSuccess(T data);
    void onFailed(String error);
}
