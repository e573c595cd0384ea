/*
 * Calls KeySoundPlayer.refreshVolume() on every broadcast it receives without checking the action,
 * so which events trigger a refresh depends on how it is registered.
 */
package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.common._base.sound.KeySoundPlayer;

/**
 * 系统音量变化时刷新按键音音量
 */
public class VolumeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeySoundPlayer.refreshVolume();
    }
}
