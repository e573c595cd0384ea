/*
 * Pages through the user's collection list via the collect list data source and sends each page to
 * a ResListListener. loadFirstPage stores node code, project, page size and user id; loadNextPage
 * reuses them with the next page number recorded by onSuccess, so loadFirstPage must run first.
 * Free flags are marked on each page's items before the view sees them.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.data.MyCollectRequest;
import com.brivetor.hand.datasource.CollectListPresenter;
import com.brivetor.hand.listener.ResListListener;
import com.brivetor.hand.presenter.CollectListContract;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.hand.util.FreeFlagUtils;
import com.brivetor.logging.Logger;

public final class MyCollectPresenter extends BasePresenter<CollectListPresenter, ResListListener> implements CollectListContract.Callback {
    private final MyCollectRequest myCollectRequest = new MyCollectRequest();
    private final StoreDelRequest storeDelRequest = new StoreDelRequest();
    private boolean hasMore;
    /**
     * Starts at 1 and is replaced by the server's next page number after each successful response.
     */
    private int nextPage = 1;
    private int totalCount;
    private int pageSize;
    private String project;
    private String nodeCode;
    private String userId;

    public MyCollectPresenter(
            CollectListPresenter loader) {
        super(loader);
    }

    public void loadFirstPage(int page, String nodeCode, String appKey, int pageSize, String userId) {
        this.nodeCode = nodeCode;
        this.project = appKey;
        this.pageSize = pageSize;
        this.userId = userId;
        buildRequest(page);
        model.fetchCollectList(myCollectRequest, this);
    }


    @Override
    public void onSuccess(ResListResponse data) {
        if (data == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        PageBean<ResVo> pb = data.getPb();
        totalCount = pb.getTotalCount();
        // More pages remain while the current page differs from the total page count; for example,
        // page 2 of 3 gives true and page 3 of 3 gives false.
        hasMore = pb.getCur() != pb.getTotalPage();
        nextPage = pb.getNext();
        FreeFlagUtils.markFreeFlags(pb.getDataList(), AppUtils.getCodes());
       Logger.info("http", "<<<<<< response  reqData mView: ");
        if (view != null) {
            view.onResListSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        view.onFailed(errMsg);
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    public void loadNextPage() {
        buildRequest(nextPage);
        model.fetchCollectList(myCollectRequest, this);
    }


    /**
     * Rewrites each field it sets on the shared request, so a next-page request carries the first
     * page's filters with only cur changed; resource type is fixed at 3.
     */
    private void buildRequest(int page) {
        myCollectRequest.setResType(3);
        myCollectRequest.setCur(page);
        myCollectRequest.setNodeCode(nodeCode);
        myCollectRequest.setPageSize(pageSize);
        myCollectRequest.setProject(project);
        myCollectRequest.setItem(ConstantCommon.item);
        myCollectRequest.setUserId(userId);
    }

}
