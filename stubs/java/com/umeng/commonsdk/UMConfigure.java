// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves: only the
// members this app calls. It records nothing and sends nothing outside the app.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
