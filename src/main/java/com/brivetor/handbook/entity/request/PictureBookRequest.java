/*
 * Base for paged picture-book list requests. reset fills the ListRequest query with page 1, 18
 * items per page, fixed project and node codes and the current user id, and takes the list code
 * from the subclass. The remaining members keep paging state between pages: accumulated results,
 * the last page requested and a more-data flag.
 */
package com.brivetor.handbook.entity.request;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.handbook.constant.ConstantCommon;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureBookRequest extends ListRequest {
	private boolean mHasMoreData;
	private final List<ResVo> mResvoList = new ArrayList<ResVo>();
	private int mLastRequestPage = 1;
	private int mTotalCount = 0;

	public abstract String getCustomCode();

	/**
	 * customReset runs last, so a subclass can override any default set here.
	 */
	public void reset() {
		setCur(1);
		setPageSize(18);
		setCode(getCustomCode());
		setProject("hbwad");
		setNodeCode("001000");
		setUserId(ConstantCommon.userId);

		customReset();
	}

	protected void customReset() {

	}

	public int getTotalCount() {
		return mTotalCount;
	}

	/**
	 * Keeps only the first non-zero value, and reset does not clear it. For example,
	 * setTotalCount(40) followed by setTotalCount(35) leaves 40.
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
