/*
 * Reports a loaded PageVo or a page error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.PageVo;

public interface PageLoadListener {
    void onPageLoaded(PageVo pageVo);
    void onPageError(String error);
}
