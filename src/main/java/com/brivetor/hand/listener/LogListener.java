/*
 * Reports a log call's LogResponse or an error message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.log.LogResponse;

public interface LogListener {
    void onLogSuccess(LogResponse response);
    void onLogError(String msg);
}
