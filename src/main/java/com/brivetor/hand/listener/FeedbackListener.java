/*
 * Callbacks for a feedback list, a package Response result, and separate failures for loading and
 * submitting.
 */
package com.brivetor.hand.listener;

import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.Response;

public interface FeedbackListener {
    void onFeedBackListSuccess(FeedBackListGetResponse feedBackListGetResponse);
    void onResponse(Response response);
    void onFeedbackFailed(String message);
    void onFeedbackSubmitFailed(String message);
}
