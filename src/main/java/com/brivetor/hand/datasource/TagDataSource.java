/*
 * Routes a request to one of four ApiWrapper endpoints against HOST_ROP by checking its runtime
 * class, for GenericResultContract. Each subscription goes to track, results go to onSuccess, and
 * errors' localized messages go to onError.
 */
package com.brivetor.hand.datasource;

import com.dr.iptv.msg.req.page.PageRequest;
import com.google.gson.Gson;
import com.brivetor.hand.data.ResRankRequest;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.data.request.TagMenuListRequest;
import com.brivetor.hand.data.request.TagResVoRequest;
import com.brivetor.hand.presenter.BasePresenter;
import com.brivetor.hand.presenter.GenericResultContract;
import com.brivetor.logging.Logger;

public class TagDataSource<T> extends BasePresenter<ApiWrapper> implements GenericResultContract<T> {

    public TagDataSource(ApiWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void fetchTagRes(T request, Callback callback) {
        // The request is logged as JSON with Gson before dispatch, whatever its type.
        Logger.debug("GeneralDataSource", "getResponseWithRequest: " + new Gson().toJson(request));
        if (request instanceof TagResVoRequest){
            track(api.getTagData(((TagResVoRequest)request), RetrofitManagement.HOST_ROP).subscribe(response ->{
                // The response is stamped with the request's tag id, so the callback can tell
                // which tag it answers.
                response.setTag(((TagResVoRequest) request).getTagId());
                callback.onSuccess(response);
            }, throwable -> {
                callback.onError(throwable.getLocalizedMessage());
            }));
        }else if (request instanceof TagMenuListRequest){
            track(api.getTagMenuData((TagMenuListRequest)request, RetrofitManagement.HOST_ROP).subscribe(response ->{
                callback.onSuccess(response);
            }, throwable -> {
                callback.onError(throwable.getLocalizedMessage());
            }));
        }else if (request instanceof PageRequest){
            track(api.getPageResponse(((PageRequest) request), RetrofitManagement.HOST_ROP).subscribe(response -> {
                callback.onSuccess(response);
            }, throwable -> callback.onError(throwable.getLocalizedMessage())));
        }else if (request instanceof ResRankRequest){
            track(api.getPaintRank(((ResRankRequest) request), RetrofitManagement.HOST_ROP).subscribe(response ->{
                callback.onSuccess(response);
            }, throwable -> {
                callback.onError(throwable.getLocalizedMessage());
            }));
        }
    }
}
