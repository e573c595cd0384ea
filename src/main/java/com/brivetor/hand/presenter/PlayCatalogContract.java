/*
 * Callback for catalog requests: a PlayPageResCatalogResponse on success, or else an error
 * message.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.PlayPageResCatalogResponse;

public interface PlayCatalogContract {
    interface Callback {
        void onSuccess(PlayPageResCatalogResponse response);

        void onError(String msg);
    }
}
