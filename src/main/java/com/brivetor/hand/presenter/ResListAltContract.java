/*
 * Declares fetching play history with a MyPlayHisResListRequest, which reports a ResListResponse
 * or an error message through its Callback.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.MyPlayHisResListRequest;
import com.dr.iptv.msg.res.res.ResListResponse;

public interface ResListAltContract {
    interface Callback {
        void onSuccess(ResListResponse response);

        void onError(String msg);
    }

    void fetchPlayHistory(MyPlayHisResListRequest request, Callback callback);
}
