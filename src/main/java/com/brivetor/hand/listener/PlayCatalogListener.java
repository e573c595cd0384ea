/*
 * Reports a PlayPageResCatalogResponse on success or an error string.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.PlayPageResCatalogResponse;

public interface PlayCatalogListener {
    void onCatalogSuccess(PlayPageResCatalogResponse playPageResCatalogResponse);
    void onFailed(String error);
}
