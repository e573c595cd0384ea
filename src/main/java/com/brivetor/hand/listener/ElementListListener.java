package com.brivetor.hand.listener;

import com.dr.iptv.msg.vo.ElementVo;

import java.util.List;

/**
 * Reports a loaded list of ElementVo elements or an error message.
 */
public interface ElementListListener {
    void onElementsLoaded(List<ElementVo> elements);
    void onElementError(String msg);
}
