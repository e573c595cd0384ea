/*
 * Reports a StoreDelResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.user.store.StoreDelResponse;

public interface StoreDelListener {
    void onStoreDeleted(StoreDelResponse response);
    void onFailed(String error);
}
