/*
 * Base for paged picture-book list requests: reset() sets the ListRequest to page 1 with 18 items,
 * the subclass's code, the project and node constants and the stored user id, then calls the
 * customReset hook. It also keeps paging state for the caller, namely accumulated ResVo results,
 * last requested page, total count and a more-data flag, and reset() clears none of these.
 */
package com.brivetor.hand.entity.request;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.PictureBookConstant;
import com.brivetor.hand.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureBookRequest extends ListRequest {

    private final List<ResVo> mResvoList = new ArrayList<>();

    private int mLastRequestPage = 1;

    private int mTotalCount = 0;

    private boolean mHasMoreData;

    public void reset() {
        setCur(1);
        setPageSize(18);
        setCode(getCustomCode());
        setProject(PictureBookConstant.PROJECT);
        setNodeCode(PictureBookConstant.NODE_CODE);
        setUserId(UserManager.getInstance().getStoredUserId());
        customReset();
    }

    protected void customReset() {

    }

    public abstract String getCustomCode();

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        // Only the first non-zero total is kept; a call with 0 leaves it open, and later calls are
        // ignored.
        if (mTotalCount == 0) {
            mTotalCount = totalCount;
        }
    }

    public int getLastRequestPage() {
        return mLastRequestPage;
    }

    public void setLastRequestPage(int lastRequestPage) {
        mLastRequestPage = lastRequestPage;
    }

    public List<ResVo> getResvoList() {
        return mResvoList;
    }

    public boolean isHasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }
}
