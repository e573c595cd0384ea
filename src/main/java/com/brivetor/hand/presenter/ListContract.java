/*
 * Success and error callback for list requests that return a ListResponse.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.list.ListResponse;

public interface ListContract {
    interface Callback {
        void onSuccess(ListResponse response);

        void onError(String msg);
    }
}
