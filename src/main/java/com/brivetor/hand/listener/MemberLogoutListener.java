/*
 * Reports a MemberLogoutResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.MemberLogoutResponse;

public interface MemberLogoutListener {
    void onLogoutSuccess(MemberLogoutResponse memberLogoutResponse);
    void onFailed(String error);
}
