/*
 * Callback for resource details: a ResInfoResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.res.ResInfoResponse;

public interface ResInfoContract {
    interface Callback {
        void onSuccess(ResInfoResponse response);

        void onError(String msg);
    }
}
