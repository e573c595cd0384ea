/*
 * Callback receiving a ListResponse on success, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.list.ListResponse;

public interface ListAltContract {
    interface Callback {
        void onSuccess(ListResponse response);

        void onError(String msg);
    }
}
