package com.brivetor.hand.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断同一key是否在指定时间内被重复调用
 */
public class ActionThrottle {
    private static Map<String, Long> lastCallTimes = new HashMap<>();

    /**
     * Returns true if the same key was seen less than intervalMs ago. Every call resets the key's
     * time, so steady repeated calls stay throttled.
     */
    public static boolean isThrottled(Context context, String key, long intervalMs) {
        boolean throttled = false;
        try {
            long lastCallTime = lastCallTimes.containsKey(key) ? lastCallTimes.get(key) : 0L;
            if (System.currentTimeMillis() - lastCallTime < intervalMs) {
                throttled = true;
            }
            lastCallTimes.put(key, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return throttled;
    }
}
