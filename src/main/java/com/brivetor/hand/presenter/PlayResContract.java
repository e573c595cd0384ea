/*
 * Callback for play resources: a PlayPageResResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.PlayPageResResponse;

public interface PlayResContract {
    interface Callback {
        void onSuccess(PlayPageResResponse response);

        void onError(String msg);
    }
}
