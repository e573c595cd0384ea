/*
 * Reports a PlayLogAddResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;

public interface PlayLogAddListener {
    void onPlayLogAdded(PlayLogAddResponse response);
    void onFailed(String error);
}
