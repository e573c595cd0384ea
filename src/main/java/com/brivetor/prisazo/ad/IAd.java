/*
 * Declares the ad operations AdDelegate forwards to a backend: an init call taking a Context and
 * three Strings, then calls that create or close ad containers.
 */
package com.brivetor.prisazo.ad;

import android.content.Context;

public interface IAd {
    void init(Context context, String umengAppKey, String umengAppS1, String adbid);
    void createSplashAdContainer(Context context);
    void createScreenSaverAdContainer(Context context);
    void createVideoPreAdContainer(Context context);
    void createVideoPauseAdContainer(Context context);
    void createVideoFloatAdContainer(Context context);
    void closeVideoPreAdContainer();
    void closeVideoPauseAdContainer();
}
