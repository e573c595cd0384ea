/*
 * Looks up a resource's extension data through a generic model and passes the typed result R, or
 * the error text, to a GenericCallback. The callback comes in through the constructor and is
 * stored as the view there. A query is sent only when the user singleton reports a special node.
 */
package com.brivetor.hand.presenter2;

import android.util.Log;

import com.brivetor.hand.data.PlayPageResExtensionsRequest;
import com.brivetor.hand.datasource.GenericRequestPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.GenericCallback;
import com.brivetor.hand.presenter.GenericRequestContract;

public final class PlayResExtensionsPresenter<T,R>  extends BasePresenter<GenericRequestPresenter
        , GenericCallback>
        implements GenericRequestContract.Callback<R> {
    private final PlayPageResExtensionsRequest resExtensionsRequest = new PlayPageResExtensionsRequest();


    public PlayResExtensionsPresenter(GenericRequestPresenter<T> model, GenericCallback genericCallback) {
        super(model);
        // Assigning the view here means results can be delivered as soon as a load is made.
        this.view =genericCallback;
    }


    public void loadResExtensions(String resCode) {
        // The resource code is written to the shared request before the node check, even when
        // nothing is then sent.
        this.resExtensionsRequest.setResCode(resCode);
        //只有在专享版，才做查询操作。
        if(UserManager.getInstance().isSpecialNode()){
            this.model.fetchExtensions(this.resExtensionsRequest, this);
        }
    }

    @Override
    public void onSuccess(R response) {
        if(response == null){
            onError("topTen获取到的为空集合");
        }
        Log.e("HandVideoPlayFragment","PlayResExtensionsPresenter, onSuccess: " );

        if(this.view != null){
            this.view.onSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {
        this.view.onFailed(errMsg);
    }
}
