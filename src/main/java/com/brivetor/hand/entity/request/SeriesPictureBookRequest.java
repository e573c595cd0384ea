/*
 * Paged list request whose code is set at run time: setCustomCode must come before reset(),
 * because reset() copies mCode into setCode and otherwise passes null. reset() also sets page 1,
 * 18 items, the project and node constants and the stored user id, then calls customReset.
 * Accumulated ResVo results, last page, total count and the more-data flag are kept for the caller
 * and are not cleared by reset().
 */
package com.brivetor.hand.entity.request;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.constant.PictureBookConstant;
import com.brivetor.hand.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SeriesPictureBookRequest extends ListRequest {

    private String mCode;

    private final List<ResVo> mResvoList = new ArrayList<>();

    private int mLastRequestPage = 1;

    private int mTotalCount = 0;

    private boolean mHasMoreData;

    public void reset() {
        setCur(1);
        setPageSize(18);
        setCode(mCode);
        setProject(PictureBookConstant.PROJECT);
        setNodeCode(PictureBookConstant.NODE_CODE);
        setUserId(UserManager.getInstance().getStoredUserId());
        customReset();
    }

    protected void customReset() {

    }

    /**
     * Takes effect only at the next reset(); it does not change the code already set on the
     * request.
     */
    public void setCustomCode(String code) {
        mCode = code;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        // The first non-zero total sticks; zero does not lock it, and later values are dropped.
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
