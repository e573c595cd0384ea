/*
 * Callback for play-history deletion: a PlayHisDelResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;

public interface PlayHisDelContract {
    interface Callback {
        void onSuccess(PlayHisDelResponse response);

        void onError(String msg);
    }
}
