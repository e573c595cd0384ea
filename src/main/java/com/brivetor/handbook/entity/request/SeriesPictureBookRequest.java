/*
 * Paged list request with the same defaults and paging state as PictureBookRequest, except that
 * the list code is set at runtime instead of by a subclass. setCustomCode has to be called before
 * reset, because reset copies mCode into the query.
 */
package com.brivetor.handbook.entity.request;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.handbook.constant.ConstantCommon;

import java.util.ArrayList;
import java.util.List;

public class SeriesPictureBookRequest extends ListRequest {
    private boolean mHasMoreData;
    private final List<ResVo> mResvoList = new ArrayList<ResVo>();
    private int mLastRequestPage = 1;
    private int mTotalCount = 0;
    private String mCode;

    public void reset() {
        setCur(1);
        setPageSize(18);
        // If setCustomCode was never called, null is passed as the code.
        setCode(mCode);
        setProject("hbwad");
        setNodeCode("001000");
        setUserId(ConstantCommon.userId);

        customReset();
    }

    protected void customReset() {

    }

    public void setCustomCode(String customCode) {
        mCode = customCode;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Only the first non-zero total is kept. Later calls, and calls after reset, leave it
     * unchanged.
     */
    public void setTotalCount(int totalCount) {
        if (mTotalCount == 0) {
            mTotalCount = totalCount;
        }
    }

    public int getLastRequestPage() {
        return mLastRequestPage;
    }

    public void setLastRequestPage(int mLastRequestPage) {
        this.mLastRequestPage = mLastRequestPage;
    }

    /**
     * Returns the live list, not a copy, so callers add and clear results in place.
     */
    public List<ResVo> getResvoList() {
        return mResvoList;
    }

    public boolean isHasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean mHasMoreData) {
        this.mHasMoreData = mHasMoreData;
    }
}
