/*
 * Callback for access-order work: one method for the status result, one for the init-page result,
 * and a separate error method for each request.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;

public interface AccessOrderContract {
    interface Callback {
        void onStatus(GetAccessOrderStatusResponse response);
        void onInitPage(InitPageResponse response);
        void onError(String msg);
        void onFailure(String msg);
    }
}
