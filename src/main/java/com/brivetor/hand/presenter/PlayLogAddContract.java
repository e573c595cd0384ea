/*
 * Callback for adding a play log: a PlayLogAddResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;

public interface PlayLogAddContract {
    interface Callback {
        void onSuccess(PlayLogAddResponse response);

        void onError(String msg);
    }
}
