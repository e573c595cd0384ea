/*
 * Sets freeFlag to 1 on each ResVo whose code appears in the given free-code list.
 */
package com.brivetor.hand.util;

import com.dr.iptv.msg.vo.ResVo;

import java.util.List;

/**
 * 标记免费绘本
 */
public class FreeFlagUtils {

    /** 编码在免费列表里的资源标为免费(freeFlag = 1) */
    public static void markFreeFlags(List<ResVo> list, List<String> freeCodes) {
        if (list == null || freeCodes == null) {
            return;
        }
        for (ResVo resVo : list) {
            // Resources not in the list keep whatever flag they already had; contains is a linear
            // scan of the codes.
            if (freeCodes.contains(resVo.getCode())) {
                resVo.setFreeFlag(1);
            }
        }
    }
}
