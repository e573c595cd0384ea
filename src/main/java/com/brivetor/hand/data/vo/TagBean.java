/*
 * Adds one int, curPageSize, to the paging data inherited from PageBean.
 */
package com.brivetor.hand.data.vo;

import com.dr.iptv.util.PageBean;

public class TagBean<T> extends PageBean<T> {
	private int curPageSize;

	public int getCurPageSize() {
		return curPageSize;
	}

	public void setCurPageSize(int curPageSize) {
		this.curPageSize = curPageSize;
	}

}
