/*
 * Callback pair for the collect list: the ResListResponse on success, or an error message.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.res.res.ResListResponse;

public interface CollectListContract {
    interface Callback {
        void onSuccess(ResListResponse response);

        void onError(String msg);
    }

}
