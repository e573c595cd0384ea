/*
 * Callback for resource merging: a UserResMergeResponse, or an error message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.UserResMergeResponse;

public interface UserResMergeContract {
    interface Callback {
        void onSuccess(UserResMergeResponse response);
        void onError(String msg);
    }
}
