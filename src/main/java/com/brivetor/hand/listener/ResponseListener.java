/*
 * Reports a library base Response, not the package one, or an error string.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.res.base.Response;

public interface ResponseListener {
    void onResponse(Response response);

    void onResponseError(String error);
}
