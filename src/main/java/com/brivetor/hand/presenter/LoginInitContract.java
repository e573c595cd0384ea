/*
 * Callback for login init: a NewLoginInitResponse on success, or else an error message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.NewLoginInitResponse;

public interface LoginInitContract {
    interface Callback {
        void onSuccess(NewLoginInitResponse response);
        void onError(String msg);
    }
}
