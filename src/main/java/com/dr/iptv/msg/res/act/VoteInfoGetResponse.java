/*
 * Response carrying a PageBean of VoteVo items beside the base Response fields; the three
 * constructors forward to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.VoteVo;
import com.dr.iptv.util.PageBean;

public class VoteInfoGetResponse extends Response {

    /**
     * Null until setPb is called; the PageBean reference is stored as given, not copied.
     */
    private PageBean<VoteVo> pb;

    public VoteInfoGetResponse() {
        super();
    }

    public VoteInfoGetResponse(int code,String message) {
        super(code,message);
    }

    public VoteInfoGetResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public PageBean<VoteVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<VoteVo> pb) {
        this.pb = pb;
    }
}
