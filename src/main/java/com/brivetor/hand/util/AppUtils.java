/*
 * Static, process-wide state plus small helpers: the codes of free resources taken from a ResVo
 * list, the code of the resource to play, a hardware check and a short toast. The state lives in
 * static fields, so every caller shares it for the life of the process.
 */
package com.brivetor.hand.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dr.iptv.msg.vo.ResVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用工具：免费绘本编码缓存、当前播放来源、设备判断、提示
 */
public class AppUtils {

    /** 免费绘本的编码，启动页加载 */
    private static final List<String> codes = new ArrayList<>();
    /** 当前要播放的资源编码 */
    private static String currentSource = "";

    public static void setResList(List<ResVo> list) {
        // Clearing first makes each call replace the codes; a null list leaves the cache empty.
        codes.clear();
        if (list != null) {
            for (ResVo resVo : list) {
                codes.add(resVo.getCode());
            }
        }
    }

    public static List<String> getCodes() {
        // Returns the cached list itself, so changes made by the caller change the cache.
        return codes;
    }

    public static boolean containsCode(String code) {
        // Null is rejected before the lookup, so a null code is never reported as free.
        return code != null && codes.contains(code);
    }

    public static String getCurrentSource() {
        return currentSource;
    }

    public static void setCurrentSource(String source) {
        currentSource = source;
    }

    /** 晶晨(Amlogic)芯片的盒子 */
    public static boolean isAmlogicDevice() {
        // Joining hardware and board and lowercasing lets the chip name literal match in either
        // field, whatever its case.
        String hardware = (Build.HARDWARE + Build.BOARD).toLowerCase();
        return hardware.contains("amlogic");
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
