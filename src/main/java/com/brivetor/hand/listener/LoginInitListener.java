/*
 * Reports a NewLoginInitResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.NewLoginInitResponse;

public interface LoginInitListener {
    void onLoginInitSuccess(NewLoginInitResponse loginInitResponse);
    void onLoginInitError(String error);
}
