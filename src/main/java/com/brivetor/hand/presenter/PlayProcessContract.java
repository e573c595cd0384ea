/*
 * Callback for progress updates: the base Response, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.base.Response;

public interface PlayProcessContract {
    interface Callback {
        void onSuccess(Response response);
        void onError(String msg);
    }
}
