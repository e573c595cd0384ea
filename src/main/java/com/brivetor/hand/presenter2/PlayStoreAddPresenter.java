/*
 * Adds one resource to the user's collection through the store add data source and reports the
 * server response to a StoreAddListener.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.MyCollectAddRequest;
import com.brivetor.hand.datasource.StoreAddPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.StoreAddListener;
import com.brivetor.hand.presenter.StoreAddContract;

public final class PlayStoreAddPresenter extends BasePresenter<StoreAddPresenter, StoreAddListener> implements StoreAddContract.Callback {
    private final MyCollectAddRequest myCollectRequest = new MyCollectAddRequest();
    private String tag = "UserPlayStoreAddPresenter";

    public PlayStoreAddPresenter(StoreAddPresenter loader) {
        super(loader);
    }

    /**
     * videoId is sent as the resource code; the other fields come from app constants and the
     * current user id, refilled on the reused request on each call.
     */
    public void addToStore(String videoId, int resType) {
        myCollectRequest.setNodeCode(ConstantCommon.nodeCode);
        myCollectRequest.setProject(ConstantCommon.project);
        myCollectRequest.setResType(resType);
        myCollectRequest.setItem(ConstantCommon.item);
        myCollectRequest.setUserId(UserManager.getInstance().getUserId());
        myCollectRequest.setResCode(videoId);
        model.addCollect(myCollectRequest, this);
    }

    @Override
    public void onSuccess(StoreAddResponse data) {
        // A null response is reported through onError with a fixed message, not through
        // onStoreAdded.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        if (view != null) {
            view.onStoreAdded(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }
}
