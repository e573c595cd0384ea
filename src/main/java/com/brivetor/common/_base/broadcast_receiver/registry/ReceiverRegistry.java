/*
 * Keeps one static receiver each for connectivity changes, the close-system-dialogs broadcast and
 * the volume-change broadcast, and registers or unregisters all three together. The registered
 * flag makes repeated calls to registerAll and unregisterAll do nothing, so each receiver is
 * registered at most once between the two calls. Unregistering drops the receiver object and the
 * next registration creates a new one, so a NetWorkStateReceiver's flags start again at true.
 */
package com.brivetor.common._base.broadcast_receiver.registry;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brivetor.common._base.broadcast_receiver.NetWorkStateReceiver;
import com.brivetor.common._base.broadcast_receiver.SystemHomeBroadcastReceiver;
import com.brivetor.common._base.broadcast_receiver.VolumeBroadcastReceiver;

public class ReceiverRegistry {

    private static String tag = "a";
    private static NetWorkStateReceiver networkReceiver;
    private static SystemHomeBroadcastReceiver homeReceiver;
    private static VolumeBroadcastReceiver volumeReceiver;
    /**
     * True from a completed registerAll until unregisterAll, and shared across the whole process
     * because it is static.
     */
    private static boolean registered;//是否已经注册了

    private static void registerNetReceiver(Context context) {
        Log.i(tag, "registerNetReceiver: 注册网络状态接受者");
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态
        // Android unregisters a receiver only through the context it was registered with, so pass
        // the same context to unregisterAll.
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * 取消注册
     *
     * @param context
     */
    private static void unregisterNetReceiver(Context context) {
        Log.i(tag, "unregisterNetReceiver: 取消网络状态接受者");
        context.unregisterReceiver(networkReceiver);//取消注册
        networkReceiver = null;//回收内存
    }

    private static void registerHomeReceiver(Context context) {
        Log.i(tag, "registerSystemHomeReceiver: 注册回到系统home广播接收器");
        if (homeReceiver == null) {//创建广播接收器对象
            homeReceiver = new SystemHomeBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);// 监听home键
        context.registerReceiver(homeReceiver, filter);// 完成注册
    }

    private static void unregisterHomeReceiver(Context context) {
        Log.i(tag, "unregisterSystemHomeReceiver: 取消系统home广播接收器");
        context.unregisterReceiver(homeReceiver);//取消注册
        homeReceiver = null;//回收内存
    }

    private static void registerVolumeReceiver(Context context) {
        Log.i(tag, "registerVolumeReceiver: 注销回到系统home广播接收器");
        if (volumeReceiver == null) {//创建广播接收器对象
            volumeReceiver = new VolumeBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");// 监听音量改变
        context.registerReceiver(volumeReceiver, filter);// 完成注册
    }

    private static void unregisterVolumeReceiver(Context context) {
        Log.i(tag, "unregisterVolumeReceiver: 取消音量变化广播接收器");
        context.unregisterReceiver(volumeReceiver);//取消注册
        volumeReceiver = null;//回收内存
    }

    public static void registerAll(Context context) {
        if (!registered) {
            registerNetReceiver(context);
            registerHomeReceiver(context);
            registerVolumeReceiver(context);
            registered = true;
        }
    }

    public static void unregisterAll(Context context) {
       // Guards against calling unregisterReceiver for receivers that were never registered, which
       // Android rejects with an IllegalArgumentException.
       if(registered) {
           unregisterNetReceiver(context);
           unregisterHomeReceiver(context);
           unregisterVolumeReceiver(context);
           registered = false;
       }
    }
}
