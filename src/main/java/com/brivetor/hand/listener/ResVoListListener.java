/*
 * Reports a first list of ResVo items, a further loaded list, or a failure.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.ResVo;

import java.util.List;

public interface ResVoListListener {
    void onResListLoaded(List<ResVo> resvos);
    void onResListMoreLoaded(List<ResVo> resvos);
    void onFailed(String message);
}
