/*
 * Reports a StoreAddResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.user.store.StoreAddResponse;

public interface StoreAddListener {
    void onStoreAdded(StoreAddResponse response);
    void onFailed(String error);
}
