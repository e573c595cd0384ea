/*
 * Declares fetching the feedback list and submitting feedback. Its callback offers a list result,
 * a generic Response and two error methods; which ones each fetch uses is left to the
 * implementation.
 */
package com.brivetor.hand.presenter;

import com.brivetor.hand.data.FeedBackListGetRequest;
import com.brivetor.hand.data.UserFeedBackAddRequest;
import com.brivetor.hand.data.FeedBackListGetResponse;
import com.brivetor.hand.data.Response;

public interface FeedBackContract {
	interface Callback {
		void onSuccess(FeedBackListGetResponse response);
		void onResponse(Response response);
		void onError(String msg);
		void onFailure(String msg);
	}

	void fetchFeedBackList(FeedBackListGetRequest request, Callback callback);

	void submitFeedBack(UserFeedBackAddRequest request, Callback callback);
}
