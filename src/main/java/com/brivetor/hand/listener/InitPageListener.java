/*
 * Reports an init page result or error, plus a separate order-status result that carries the
 * goOrder flag.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;

public interface InitPageListener {
    void onInitPageSuccess(InitPageResponse initPageResponse);
    void onInitPageError(String msg);

    void onOrderStatus(GetAccessOrderStatusResponse goOrder);
}
