package com.brivetor.hand.presenter2;

/**
 * Presenter with a plain data-source model and an Object view type, built with a null model.
 */
public final class EmptyPresenter extends BasePresenter<com.brivetor.hand.presenter.BasePresenter, Object> {
    /**
     * A protected constructor on a final class means only code in this package can create one.
     */
    protected EmptyPresenter() {
        super(null);
    }
}
