/*
 * Response type that adds a list of feedback entries to the shared base response in
 * com.dr.iptv.msg.res.base. Its constructors only forward to the base constructors, and
 * FeedbackListener.onFeedBackListSuccess receives it.
 */
package com.brivetor.hand.data;

import java.util.List;

public class FeedBackListGetResponse extends com.dr.iptv.msg.res.base.Response {
    /**
     * Null until setFblist is called; the setter stores the caller's list reference, so later
     * edits to that list show here.
     */
    private List<FeedBackVo> fblist;

    public FeedBackListGetResponse() {
        super();
    }

    public FeedBackListGetResponse(String msg, int status, String serial) {
        super(msg, status, serial);
    }

    public FeedBackListGetResponse(int status, String msg) {
        super(status, msg);
    }

    public List<FeedBackVo> getFblist() {
        return fblist;
    }

    public void setFblist(List<FeedBackVo> fblist) {
        this.fblist = fblist;
    }
}
