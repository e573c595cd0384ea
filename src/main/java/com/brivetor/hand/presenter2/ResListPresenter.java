/*
 * Searches resources by a key through the model and passes the data list of the first result page
 * to the ResVoListener view. Each search restarts at page 1 with up to 100 entries and a fixed
 * resource type of 3, reusing one request object. Errors reported by the model reach the view only
 * while one is attached.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.search.ResListRequest;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.datasource.ResSearchPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ResVoListener;
import com.brivetor.hand.presenter.ResSearchContract;
import com.brivetor.process.config.ResultCodes;

public final class ResListPresenter extends BasePresenter<ResSearchPresenter, ResVoListener>
        implements ResSearchContract.Callback {
    private boolean hasMore;
    ResListRequest resListRequest = new ResListRequest();


    public ResListPresenter(ResSearchPresenter model) {
        super(model);
    }

    public void loadResList(String key) {
        // The page is reset to 1 each time, so every call starts a new search instead of
        // continuing the last one.
        this.resListRequest.setCur(1);
        this.resListRequest.setPageSize(100);
        this.resListRequest.setLetter(key);
        this.resListRequest.setNodeCode(ConstantCommon.nodeCode);
        this.resListRequest.setProject(ConstantCommon.project);
        this.resListRequest.setResType(3);
        this.resListRequest.setUserId(UserManager.getInstance().getUserId());

        this.model.fetchSearchList(this.resListRequest, this);
    }

    @Override
    public void onSuccess(ResListResponse response) {
        // Only a non-null response with code RESULT_10000000 and a non-null page bean reaches the
        // view. Any other response, including one with a failure code, is dropped without calling
        // onError, so the view hears nothing.
        if (response != null && response.getCode() == ResultCodes.RESULT_10000000) {
            PageBean<ResVo> pb = response.getPb();
            if (pb != null) {
                hasMore = pb.getTotalPage() != pb.getCur();
                if (this.view != null) {
                    this.view.onResListLoaded(pb.getDataList());
                }
            }
        }
    }

    @Override
    public void onError(String errMsg) {
        if (this.view != null) {
            this.view.onResError(errMsg);
        }
    }
}
