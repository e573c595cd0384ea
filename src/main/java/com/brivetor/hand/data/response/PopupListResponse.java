/*
 * A Response subtype adding a list of PopupVo entries, reachable through the public field or its
 * accessors.
 */
package com.brivetor.hand.data.response;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.hand.data.vo.PopupVo;

import java.util.List;

public class PopupListResponse extends Response {
    public List<PopupVo> popups;
    public List<PopupVo> getPopups() {
        return popups;
    }
    public void setPopups(List<PopupVo> popups) {
        this.popups = popups;
    }
}
