/*
 * Requests the popups for a screen position through the model and passes successful lists to the
 * PopupListener view. A response counts as a success only when its code is RESULT_10000000. Any
 * other code sends the response text to onError, while a null response is dropped with no view
 * call. A static helper picks the popup with the highest layer from a response.
 */
package com.brivetor.hand.presenter2;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.request.PopupListRequest;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.vo.PopupVo;
import com.brivetor.hand.datasource.PopupListPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.PopupListener;
import com.brivetor.hand.presenter.PopupListContract;
import com.brivetor.process.config.ResultCodes;

import java.util.List;

public class PopupPresenter extends BasePresenter<PopupListPresenter, PopupListener>
        implements PopupListContract.Callback{

    public PopupPresenter(PopupListPresenter model) {
        super(model);
    }

    public void loadPopups(int position) {
        // A new request is built on each call, unlike the reused request fields in the other
        // presenters.
        PopupListRequest request= new PopupListRequest();
        request.item=(ConstantCommon.item);
        request.nodeCode=(ConstantCommon.nodeCode);
        request.position=(position);
        request.userType=(UserManager.getInstance().getAccessLevel()); //权益等级
        request.project=(ConstantCommon.project);
        request.setUserId(UserManager.getInstance().getUserId());
        this.model.fetchPopupList(request, this);
    }

    @Override
    public void onSuccess(PopupListResponse response) {
        if(response != null) {
            if (response.getCode() == ResultCodes.RESULT_10000000) {
                // Even with a success code, nothing happens while no view is attached.
                if (super.view != null) {
                    super.view.onPopupListSuccess(response);
                }
            }else {
                onError(response.getText());
            }
        }
    }

    @Override
    public void onError(String errMsg) {
        if(super.view != null){
            super.view.onPopupError(errMsg);
        }
    }

    /**
     * 选取最上层的弹窗
     * @param response 获取到的弹窗数据
     * @return 最上层的弹窗
     */
    public static PopupVo selectTopPopup(PopupListResponse response){
        // The response itself must be non-null. The loop returns the first popup with the highest
        // layer above 0, and ties keep the earlier index because the comparison is strict. For
        // example, layers 2, 5, 5 pick index 1. If every layer is 0 or below, pickLevel stays 0
        // and the first popup is returned. A null or empty list gives null.
        List<PopupVo> temp=response.popups;
        if (temp!=null&&temp.size()>0){
            int topLevel=0;
            int pickLevel=0;
            for (int i = 0; i<temp.size(); i++) {
                if (temp.get(i).layer > topLevel) {
                    topLevel=temp.get(i).layer;
                    pickLevel=i;
                }
            }
            return temp.get(pickLevel);
        }else{
            return null;
        }
    }
}
