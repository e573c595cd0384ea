/*
 * Response wrapping a list of RichUserVo, built with either a no-arg or an int code and message
 * constructor, both forwarding to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.RichUserVo;

import java.util.List;

public class RichUserGetResponse extends Response {
    /**
     * Null until setRichUsers runs; the list reference is stored as given.
     */
    private List<RichUserVo> richUsers;
    
    public RichUserGetResponse() {
    	super();
    }
    
    public RichUserGetResponse(int code, String message) {
    	super(code, message);
    }

    public List<RichUserVo> getRichUsers() {
        return richUsers;
    }

    public void setRichUsers(List<RichUserVo> richUsers) {
        this.richUsers = richUsers;
    }
}
