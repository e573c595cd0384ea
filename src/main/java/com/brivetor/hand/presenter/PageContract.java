/*
 * Declares fetchHomePage for a PageRequest, which reports the PageVo or an error message through
 * its Callback.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.PageVo;

public interface PageContract {
    interface Callback {
        void onSuccess(PageVo response);

        void onError(String msg);
    }

    void fetchHomePage(PageRequest request, Callback callback);
}
