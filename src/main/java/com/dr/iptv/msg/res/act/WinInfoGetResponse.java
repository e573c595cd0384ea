/*
 * Response carrying a list of WinInfo records and a set of Integer values beside the base Response
 * fields; all three constructors forward to Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.WinInfo;

import java.util.List;
import java.util.Set;

public class WinInfoGetResponse extends Response {

    /**
     * Null until setWinInfos is called; no code here relates its entries to prizeSet.
     */
    private List<WinInfo> winInfos;

    /**
     * A Set, so each Integer appears at most once; whether order is kept depends on the Set
     * implementation the caller passes to setPrizeSet.
     */
    private Set<Integer> prizeSet;

    public WinInfoGetResponse() {
        super();
    }

    public WinInfoGetResponse(int code,String message) {
        super(code,message);
    }

    public WinInfoGetResponse(String code, int status, String message) {
        super(code, status, message);
    }

    public List<WinInfo> getWinInfos() {
        return winInfos;
    }

    public void setWinInfos(List<WinInfo> winInfos) {
        this.winInfos = winInfos;
    }

    public Set<Integer> getPrizeSet() {
        return prizeSet;
    }

    public void setPrizeSet(Set<Integer> prizeSet) {
        this.prizeSet = prizeSet;
    }
}
