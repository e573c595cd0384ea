package com.brivetor.hand.base;

import io.reactivex.observers.DefaultObserver;

/**
 * Gives empty bodies for onComplete() and onError(Throwable), so subclasses override only what they use.
 */
public abstract class BaseObserver<T> extends DefaultObserver<T> {

    @Override
    public void onComplete() {

    }

    public void retry() {
        cancel();
    }

    @Override
    public void onError(Throwable e) {

    }
}
