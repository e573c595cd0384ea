/*
 * Base for presenters that hold a data source model and a view that may be absent; subclasses send
 * requests through model and pass results to view, which setView can replace.
 */
package com.brivetor.hand.presenter2;

public abstract class BasePresenter<DataSource extends com.brivetor.hand.presenter.BasePresenter, View> {
    protected final DataSource model;
    protected View view;

    public BasePresenter(DataSource model) {
        this.model = model;
    }

    public void dispose() {
        if (model != null) {
            model.disposeAll();
        }
    }

    public void disposeAll() {
        if (model != null) {
            model.dispose();
        }
    }

    public void setView(View view) {
        this.view = view;
    }
}
