/*
 * Reports a PopupListResponse on success or an error message.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.response.PopupListResponse;

public interface PopupListener {
    void onPopupListSuccess(PopupListResponse response);
    void onPopupError(String msg);
}
