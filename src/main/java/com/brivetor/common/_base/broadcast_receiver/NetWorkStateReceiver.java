/*
 * Receives connectivity-change broadcasts, checks the active network and shows a long toast. The
 * "no network" toast appears on every broadcast that finds no available network. The "restored"
 * toast appears only on the first broadcast that finds one after a loss. Both flags start true, so
 * a network that is already available at start shows nothing.
 */
package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivetor.logging.ToastUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {

    protected String tag = getClass().getSimpleName();
    public boolean connected = true;
    public boolean wasConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(tag, "onReceive: intent.getAction() = " + intent.getAction());

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取ConnectivityManager对象对应的NetworkInfo对象
            //获取当前的网络连接信息
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            //如果联网了
            if (networkInfo != null && networkInfo.isAvailable()) {
                connected = true;
                // Example: a loss followed by a recovery shows two toasts; two broadcasts that
                // both find a network show none.
                if (!wasConnected) {
                    Log.i(tag, "onReceive: 网络连接已恢复");
                    ToastUtils.showLong(context, "网络连接已恢复");
                }
                wasConnected = true;
            } else {
                connected = false;
                wasConnected = false;
                Log.i(tag, "onReceive: 无网络连接");
                ToastUtils.showLong(context, "无网络连接");
            }
        }
    }
}
