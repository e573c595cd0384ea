// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves: only the members
// this app calls. It records nothing and sends nothing outside the app.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
