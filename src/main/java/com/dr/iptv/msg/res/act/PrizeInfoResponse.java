/*
 * Response holding a list of PrizeVo entries alongside the base Response fields; the three
 * constructors only forward to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PrizeVo;

import java.util.List;

public class PrizeInfoResponse extends Response {

    /**
     * Stays null unless setPrizesInfo is called; the setter stores the caller's list reference, so
     * later changes to that list show through here.
     */
    private List<PrizeVo> prizesInfo;

    public PrizeInfoResponse() {
        super();
    }

    public PrizeInfoResponse(int code,String message) {
        super(code,message);
    }

    public PrizeInfoResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public List<PrizeVo> getPrizesInfo() {
        return prizesInfo;
    }

    public void setPrizesInfo(List<PrizeVo> prizesInfo) {
        this.prizesInfo = prizesInfo;
    }
}
