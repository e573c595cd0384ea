/*
 * Picks one ad backend from a channel name and forwards each ad call to it through one shared
 * instance. Callers take the instance from getInstance, call initPay with the channel, then init,
 * then the create and close methods. Until initPay matches a channel, ad stays null and every
 * forwarding method does nothing.
 */
package com.brivetor.prisazo.ad;

import android.content.Context;
import android.util.Log;

public class AdDelegate {
    private static final String TAG = "AdDelegate";
    /**
     * Backend chosen by initPay; while it is null each forwarding method is a no-op.
     */
    private IAd ad;

    public IAd getAd() {
        return ad;
    }

    private AdDelegate() {
    }

    //这里改贴片广配置
    public void initPay(String channel) {
        // Matching ignores case, so "Dangbei" or "DANGBEI" select the backend while "dangbei-tv"
        // leaves ad unchanged; a repeated match replaces the backend with a new one.
        if ("dangbei".equalsIgnoreCase(channel)) {
            Log.w(TAG, "load channel " + channel);
            ad = new AdWithDangbei();
        }

    }

    private static AdDelegate delegate;

    public static  AdDelegate getInstance() {
        if (delegate == null) {
            delegate = new AdDelegate();
        }
        return delegate;
    }

    public void init(Context context, String umengAppKey, String umengChannel, String adbid) {
        if (ad != null) {
            ad.init(context, umengAppKey, umengChannel, adbid);
        }
    }

    public void createSplashAdContainer(Context context) {
        if (ad != null) {
            ad.createSplashAdContainer(context);
        }
    }

    public void createScreenSaverAdContainer(Context context) {
        if (ad != null) {
            ad.createScreenSaverAdContainer(context);
        }
    }

    public void createVideoPreAdContainer(Context context) {
        if (ad != null) {
            ad.createVideoPreAdContainer(context);
        }
    }

    public void createVideoPauseAdContainer(Context context) {
        if (ad != null) {
            ad.createVideoPauseAdContainer(context);
        }
    }

    public void createVideoFloatAdContainer(Context context) {
        if (ad != null) {
            ad.createVideoFloatAdContainer(context);
        }
    }

    public void closeVideoPreAdContainer() {
        if (ad != null) {
            ad.closeVideoPreAdContainer();
        }
    }

    public void closeVideoPauseAdContainer() {
        if (ad != null) {
            ad.closeVideoPauseAdContainer();
        }
    }


}
