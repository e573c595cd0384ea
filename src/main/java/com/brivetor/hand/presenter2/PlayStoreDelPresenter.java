/*
 * Removes one resource from the user's collection through the store delete data source and reports
 * the server response to a StoreDelListener.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.datasource.StoreDelPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.StoreDelListener;
import com.brivetor.hand.presenter.StoreDelContract;

public final class PlayStoreDelPresenter extends BasePresenter<StoreDelPresenter, StoreDelListener> implements StoreDelContract.Callback {
    private final StoreDelRequest storeDelRequest = new StoreDelRequest();
    private String tag = "UserPlayStoreDelPresenter";

    public PlayStoreDelPresenter(StoreDelPresenter loader) {
        super(loader);
    }

    /**
     * Fields are rewritten on the reused request on each call, with node code, project and user id
     * read at call time.
     */
    public void deleteFromStore(String videoId, int resType) {
        storeDelRequest.setProject(ConstantCommon.project);
        // The single id is wrapped in a one-element array because the request takes an array of
        // codes.
        storeDelRequest.setCodes(new String[]{videoId});
        storeDelRequest.setResType(resType);
        storeDelRequest.setNodeCode(ConstantCommon.nodeCode);
        storeDelRequest.setUserId(UserManager.getInstance().getUserId());
        model.deleteCollect(storeDelRequest, this);
    }

    @Override
    public void onSuccess(StoreDelResponse data) {
        // A null response is reported through onError with a fixed message.
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        if (view != null) {
            view.onStoreDeleted(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }
}
