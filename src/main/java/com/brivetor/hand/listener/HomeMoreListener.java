/*
 * Reports a loaded PageVo for more home content, or a failure message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.PageVo;

public interface HomeMoreListener {

    void onHomeMoreSuccess(PageVo vo);
    void onFailed(String msg);
}
