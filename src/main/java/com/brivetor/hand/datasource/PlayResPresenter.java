package com.brivetor.hand.datasource;

import com.brivetor.hand.presenter.PlayResContract;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.data.PlayBookResRequest;
import com.brivetor.hand.data.api.ApiWrapper;

public class PlayResPresenter extends BasePresenter<ApiWrapper> implements PlayResContract {

    public PlayResPresenter(ApiWrapper apiWrapper) {
        super(apiWrapper);
    }

    /**
     * Repeated calls each stay alive until disposeAll(); dispose() reaches only the newest one.
     */
    public void fetchPlayRes(PlayBookResRequest request, Callback callback) {
        track(api.getPlayRes(request, 15)
                .subscribe(playPageResResponse -> callback.onSuccess(playPageResResponse)
                        , throwable -> callback.onError(throwable.getLocalizedMessage())));
    }

}
