/*
 * Callback for the popup list: a PopupListResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.response.PopupListResponse;

public interface PopupListContract {
    interface Callback {
        void onSuccess(PopupListResponse response);
        void onError(String msg);
    }
}
