/*
 * Wraps the Dangbei ad manager in static methods that AdWithDangbei reaches by reflection. init
 * sets up the manager, and each create method asks it for a container and opens it when one is
 * returned. Only the video pre and pause containers are kept in static fields so they can be
 * closed later; the others are opened and not referenced again.
 */
package com.brivetor.prisazo.ad.dangbei;

import android.content.Context;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.ui.IAdContainer;

public class AdDangBeiDelegate {
    private static IAdContainer videoPreAd;
    private static IAdContainer videoPauseAd;

    public static void init(Context context, String umengAppKey, String umengChannel, String adbid) {
        DangbeiAdManager.init(context, umengAppKey, umengChannel, adbid);
    }

    public static void createSplashAdContainer(Context context) {
        IAdContainer container = DangbeiAdManager.getInstance().createSplashAdContainer(context);
        if (container != null) {
            container.open();
        }
    }

    public static void createScreenSaverAdContainer(Context context) {
        IAdContainer container = DangbeiAdManager.getInstance().createScreenSaverAdContainer(context);
        if (container != null) {
            container.open();
        }
    }

    public static void createVideoPreAdContainer(Context context) {
        // Closes a still-displaying earlier container before its reference is overwritten below.
        closeVideoPreAdContainer();
        videoPreAd = DangbeiAdManager.getInstance().createVideoPreAdContainer(context);
        if (videoPreAd != null) {
            videoPreAd.open();
        }
    }

    public static void createVideoPauseAdContainer(Context context) {
        closeVideoPauseAdContainer();
        videoPauseAd = DangbeiAdManager.getInstance().createVideoPauseAdContainer(context);
        if (videoPauseAd != null) {
            videoPauseAd.open();
        }
    }

    public static void createVideoFloatAdContainer(Context context) {
        IAdContainer container = DangbeiAdManager.getInstance().createVideoFloatAdContainer(context);
        if (container != null) {
            container.open();
        }
    }


    public static  void closeVideoPreAdContainer(){
        // A container that is not displaying stays referenced and is replaced on the next create;
        // if close throws, the field stays set, so a later call tries again.
        if(videoPreAd != null && videoPreAd.isDisplaying()){
            try {
                videoPreAd.close();
                videoPreAd = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public static  void closeVideoPauseAdContainer(){
        // Same rule as the pre container: only a displaying container is closed and cleared.
        if(videoPauseAd != null  && videoPauseAd.isDisplaying()){
            try {
                videoPauseAd.close();
                videoPauseAd = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        }
}
