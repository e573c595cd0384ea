/*
 * Static holder for a key-click sound. refreshVolume scales the music stream's volume into a 0 to
 * 1 playback volume, and playKeySound plays soundId at that volume when enabled. Callers set
 * context, soundPool, soundId and enabled; nothing happens until context is set.
 */
package com.brivetor.common._base.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivetor.logging.Logger;

public class KeySoundPlayer {

    public static Context context;
    public static String tag = "KeySound";
    public static SoundPool soundPool;
    public static boolean enabled;
    public static int soundId;
    public static float leftVolume;
    public static float rightVolume;


    /**
     * 刷新音量值
     */
    public static void refreshVolume() {

        if(context == null){
            return;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取系统音量
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer math to a whole percent first: current 7 of max 15 gives 700 / 15 = 46, so both
        // channels get 0.46.
        int curVolumeParse = curVolume * 100 / maxVolume;
        float curVolumeF = (float) curVolumeParse / 100f;

        leftVolume = curVolumeF;
        rightVolume = curVolumeF;
        Logger.info(tag, "setMusicVolume: leftVolume = " + leftVolume);
    }

    /**
     * 播放按键音
     */
    public static void playKeySound() {

        if(context == null){
            return;
        }

        // 可用
        if (enabled) {
            Logger.info(tag, "playSound: 播放按键音");
            // Plays once (loop 0) at rate 1 with priority 0; soundPool must already hold soundId
            // whenever enabled is true.
            soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1);
        }
    }
}
