/*
 * Reports a PlayPageResResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.PlayPageResResponse;

public interface PlayPageListener {
    void onPlayPageSuccess(PlayPageResResponse playPageResResponse);
    void onFailed(String error);
}
