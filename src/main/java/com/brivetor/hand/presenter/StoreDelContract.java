/*
 * Callback for store deletion: a StoreDelResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.user.store.StoreDelResponse;

public interface StoreDelContract {
    interface Callback {
        void onSuccess(StoreDelResponse response);

        void onError(String msg);
    }
}
