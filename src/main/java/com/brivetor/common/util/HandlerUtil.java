/*
 * Wraps the common Handler send and remove calls so callers can pass a handler that may be null.
 * Each method returns without doing anything when the handler is null and otherwise delegates
 * directly, so call sites need no null check of their own.
 */
package com.brivetor.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * 用于判断Handler为空的消息发送
 *
 */

public class HandlerUtil {

    public static void sendEmptyMessage(Handler handler, int msg) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(msg);
    }

    public static void sendDelayedMessage(Handler handler, int msgId, long delayMillis) {
        if (handler == null) {
            return;
        }
        // delayMillis counts from now. The message carries only its what code.
        handler.sendEmptyMessageDelayed(msgId, delayMillis);
    }

    public static void sendMessage(Handler handler, Message msg) {
        if (handler == null) {
            return;
        }
        handler.sendMessage(msg);
    }

    public static void removeMessages(Handler handler, int msgId) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(msgId);
    }
}
