/*
 * Reports a UserResMergeResponse on success or a merge error message.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.UserResMergeResponse;

public interface UserResMergeListener {
    void onMergeSuccess(UserResMergeResponse userResMergeResponse);
    void onMergeError(String message);
}
