/*
 * Base for the presenters. It stores the api object and collects every subscription, so callers
 * can cancel the latest one or all of them at once.
 */
package com.brivetor.hand.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T> {

    protected T api;
    /**
     * Holds the latest tracked subscription. Each track call overwrites it, while older
     * subscriptions stay in disposables.
     */
    private  Disposable currentDisposable;
    private CompositeDisposable disposables;

    public BasePresenter(T apiWrapper) {
        api = apiWrapper;
        disposables = new CompositeDisposable();
    }

    protected void track(Disposable disposable) {
        currentDisposable = disposable;
        if(disposables == null){
            return;
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Cancels only the most recently tracked subscription; earlier ones keep running.
     */
    public void dispose() {
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
        }

    }

    public void disposeAll() {
        if(disposables == null){
            return;
        }
        if (!disposables.isDisposed()) {
            // Once the composite is disposed, RxJava disposes anything added to it later, so any
            // new request is cancelled as soon as it is tracked.
            disposables.dispose();
        }
    }
}
