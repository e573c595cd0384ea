/*
 * Callback for logout: a MemberLogoutResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.MemberLogoutResponse;

public interface MemberLogoutContract {
    interface Callback {
        void onSuccess(MemberLogoutResponse response);

        void onError(String msg);
    }
}
