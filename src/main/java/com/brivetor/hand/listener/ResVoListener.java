/*
 * Reports a loaded ResVo list or an error message.
 */
package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.ResVo;

import java.util.List;

public interface ResVoListener {
    void onResListLoaded(List<ResVo> resVoList);
    void onResError(String msg);
}
