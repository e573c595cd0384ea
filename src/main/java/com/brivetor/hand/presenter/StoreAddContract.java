/*
 * Callback for adding to the store: a StoreAddResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.user.store.StoreAddResponse;

public interface StoreAddContract {
    interface Callback {
        void onSuccess(StoreAddResponse response);

        void onError(String msg);
    }
}
