/*
 * Reports a library ResListResponse on success or a failure message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.res.ResListResponse;

public interface ResListListener {
    void onResListSuccess(ResListResponse response);
    void onFailed(String msg);
}
