/*
 * One callback for two member requests. onLoginInfo and onOrders receive their results, and
 * onError is shared by both failures.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.MemberLoginInfoResponse;
import com.brivetor.hand.data.MemberOrderGetResponse;

public interface MemberContract {
    interface Callback {
        void onLoginInfo(MemberLoginInfoResponse response);

        void onOrders(MemberOrderGetResponse response);

        void onError(String msg);
    }
}
