/*
 * Callback receiving a full PageVo, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.vo.PageVo;

public interface PageTertiaryContract {
    interface Callback {
        void onSuccess(PageVo response);

        void onError(String msg);
    }
}
