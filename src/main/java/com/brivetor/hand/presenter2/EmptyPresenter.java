package com.brivetor.hand.presenter2;

/**
 * Presenter with Object model and view types, built with a null model.
 */
public final class EmptyPresenter extends BasePresenter<Object, Object> {
    /**
     * A protected constructor on a final class means only code in this package can create one.
     */
    protected EmptyPresenter() {
        super(null);
    }
}
