/*
 * Callback for element lists. onSuccess receives the page's layout records, not a page object.
 */
package com.brivetor.hand.presenter;

import com.dr.iptv.msg.vo.ElementVo;

import java.util.List;

public interface ElementListContract {
    interface Callback {
        void onSuccess(List<ElementVo> pageVo);

        void onError(String msg);
    }
}
