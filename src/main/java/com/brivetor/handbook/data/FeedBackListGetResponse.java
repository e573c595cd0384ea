/*
 * Carries a list of feedback entries back to the caller, on top of the status fields it inherits
 * from Response. The constructors only pass code, status and message on to the parent.
 */
package com.brivetor.handbook.data;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class FeedBackListGetResponse extends Response {
	/**
	 * Stays null until setFblist is called, because no constructor creates an empty list.
	 */
	private List<FeedBackVo> fblist;

	public FeedBackListGetResponse() {
		super();
	}

	public FeedBackListGetResponse(String code, int status, String message) {
		super(code, status, message);
	}

	public FeedBackListGetResponse(int status, String message) {
		super(status, message);
	}

	public List<FeedBackVo> getFblist() {
		return fblist;
	}

	public void setFblist(List<FeedBackVo> fblist) {
		this.fblist = fblist;
	}

}
