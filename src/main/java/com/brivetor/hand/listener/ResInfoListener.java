/*
 * Reports a library ResInfoResponse on success or a failure message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.res.ResInfoResponse;

public interface ResInfoListener {
    void onResInfoSuccess(ResInfoResponse response);
    void onFailed(String msg);
}
