/*
 * Library base response extended with one ElementVo element, read and written through plain
 * accessors. The three constructors forward to the base, and InitPageListener.onInitPageSuccess
 * receives it.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.vo.ElementVo;

public class InitPageResponse extends com.dr.iptv.msg.res.base.Response {
    private ElementVo element;

    public InitPageResponse() {
        super();
    }

    public InitPageResponse(String msg, int status, String serial) {
        super(msg, status, serial);
    }

    public InitPageResponse(int status, String msg) {
        super(status, msg);
    }

    public ElementVo getElement() {
        return element;
    }

    public void setElement(ElementVo element) {
        this.element = element;
    }
}
