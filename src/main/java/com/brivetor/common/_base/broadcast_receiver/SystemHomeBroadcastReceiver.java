/*
 * Logs the "reason" extra of each close-system-dialogs broadcast and ignores any other action, so
 * it only records why dialogs were closed.
 */
package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听遥控器 home 键（系统关闭弹窗广播，reason 为 homekey）
 */
public class SystemHomeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    protected String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.i(tag, "onReceive: reason = " + intent.getStringExtra("reason"));
        }
    }
}
