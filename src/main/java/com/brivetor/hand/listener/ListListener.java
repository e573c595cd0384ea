/*
 * Reports a library ListResponse on success or a failure message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.list.ListResponse;

public interface ListListener {
    void onFailed(String msg);
    void onListSuccess(ListResponse response);
}
