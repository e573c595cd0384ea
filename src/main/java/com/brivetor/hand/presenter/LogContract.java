/*
 * Callback for a log upload: a LogResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.log.LogResponse;

public interface LogContract {
    interface Callback {
        void onSuccess(LogResponse response);
        void onError(String msg);
    }
}
