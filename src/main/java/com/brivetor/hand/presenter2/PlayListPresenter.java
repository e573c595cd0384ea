/*
 * Requests one page of a play list by code through the model and forwards the response to the
 * ListListener view. The page number sent comes from currentPage, which starts at 1 and moves to
 * the page bean's next value after each response that has more pages. The request is a reused
 * field, rewritten in full on every load.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.datasource.ListPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.ListListener;
import com.brivetor.hand.presenter.ListContract;

public final class PlayListPresenter extends BasePresenter<ListPresenter, ListListener>
        implements ListContract.Callback  {
    private final ListRequest listRequest = new ListRequest();
    private boolean hasMore;
    private int currentPage = 1;
    private String tag = "PlayListPresenter";



    public PlayListPresenter(ListPresenter model) {
        super(model);
    }

    public void loadPlayList(String playListCode) {
        this.listRequest.setCode(playListCode);
        this.listRequest.setUserId(UserManager.getInstance().getStoredUserId());
        this.listRequest.setProject(ConstantCommon.project);
        // Asks for up to 300 entries per page at currentPage, so a repeated call fetches the page
        // after the last one returned when more remained.
        this.listRequest.setPageSize(300);
        this.listRequest.setCur(currentPage);
        this.listRequest.setNodeCode(ConstantCommon.nodeCode);

        this.model.fetchList(this.listRequest, this);
    }

    @Override
    public void onSuccess(ListResponse response) {
        if (response == null){
            onError("topTen获取到的为空集合");
            return;
        }
        PageBean<ListDetailVo> pb=response.getPb();
        if (pb != null ) {
            // More pages exist while the current page differs from the total page count. For
            // example, cur 1 of 3 sets hasMore and moves currentPage to the bean's next value,
            // while on cur 3 of 3 currentPage is left unchanged, so a further load asks for the
            // same page again.
            hasMore = pb.getTotalPage() != pb.getCur();
            if (hasMore)
                currentPage = pb.getNext();
        }
        if(this.view != null){
            this.view.onListSuccess(response);
        }
    }

    @Override
    public void onError(String errMsg) {

        this.view.onFailed(errMsg);
    }
}
