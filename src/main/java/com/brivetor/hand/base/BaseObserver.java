package com.brivetor.hand.base;

import io.reactivex.e.a_2;

/**
 * Gives empty bodies for a() and a(Throwable), so subclasses override only what they use.
 */
public abstract class BaseObserver<T> extends a_2<T> {

    @Override
    public void a() {

    }

    public void retry() {
        c();
    }

    @Override
    public void a(Throwable e) {

    }
}
