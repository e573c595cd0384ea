/*
 * Reports a PlayHisDelResponse after deletion or an error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;

public interface PlayHisDelListener {
    void onPlayHisDeleted(PlayHisDelResponse deleted);
    void onFailed(String error);
}
