/*
 * Loads tag resources for a key of type T through a TagDataSource and passes the result of type R
 * to a GenericListener. Static builders also fill request objects for tag menus, tag resources,
 * pages and rankings; they do not touch presenter state. The view is attached in the constructor,
 * so setView is not needed.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.ResRankRequest;
import com.brivetor.hand.data.request.TagMenuListRequest;
import com.brivetor.hand.data.request.TagResVoRequest;
import com.brivetor.hand.datasource.TagDataSource;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.GenericListener;
import com.brivetor.hand.presenter.GenericResultContract;
import com.brivetor.logging.Logger;

public class GeneralPresenter<T,R> extends BasePresenter<TagDataSource, GenericListener> implements GenericResultContract.Callback<R> {
    public static final String[] SECTION_CODES = {"01", "03", "04", "05", "06", "07"};

    public GeneralPresenter(TagDataSource<T> model, GenericListener mView) {
        super(model);
        this.view = mView;
    }

    /**
     * Returns null when tabId is null, so callers must check before sending; otherwise it fixes
     * resource type 3 and px 2 and copies page, page size and tag id.
     */
    public static TagMenuListRequest buildTagMenuRequest(String tabId, int page, int pageSize) {
        TagMenuListRequest request = null;
        if (tabId != null) {
            request = new TagMenuListRequest();
            request.setResType(3);
            request.setCur(page);
            request.setPx(2);
            request.setPageSize(pageSize);
            request.setTagId(tabId);
        }
        return request;
    }

    /**
     * Same null rule as buildTagMenuRequest; sets resource type 3 and the tag id.
     */
    public static TagResVoRequest buildTagResVoRequest(String tabId) {
        TagResVoRequest request = null;
        if (tabId != null) {
            request = new TagResVoRequest();
            request.setResType(3);
            request.setTagId(tabId);
        }
        return request;
    }

    /**
     * Passes tabId to setCode without a null check.
     */
    public static PageRequest buildPageRequest(String tabId) {
        PageRequest request;
        request = new PageRequest();
        request.setCode(tabId);
        return request;
    }

    /**
     * idx becomes the resource type, size is fixed at 4, and the user id comes from the stored
     * user id rather than getUserId.
     */
    public static ResRankRequest buildRankRequest(int idx) {
        ResRankRequest request;
        request = new ResRankRequest();
        request.setResType(idx);
        request.setNodeCode(ConstantCommon.nodeCode);
        request.setProject(ConstantCommon.project);
        request.setUserId(UserManager.getInstance().getStoredUserId());
        request.setSize(4);
        return request;
    }

    /**
     * A null key is dropped, so neither the model nor the view hears of it.
     */
    public void load(T tabId) {
        if (tabId != null) {
            model.fetchTagRes(tabId, this);
        }
    }


    @Override
    public void onSuccess(R data) {
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
       Logger.debug("GeneralPresenter", " onSuccess: ");
        if (view != null) {
            view.onSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {

        if (view != null) {
            view.onFailed(errMsg);
        }
    }
}
