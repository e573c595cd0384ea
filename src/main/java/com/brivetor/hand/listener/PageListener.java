/*
 * Reports a loaded PageVo or a failure message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.PageVo;

public interface PageListener {
    void onPageSuccess(PageVo vo);

    void onFailed(String msg);
}
