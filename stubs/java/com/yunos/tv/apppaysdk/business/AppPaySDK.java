// Stand-in for the YunOS app pay SDK (com.yunos.tv.apppaysdk), which no registry serves: only the
// members this app calls (init is looked up by reflection). Nothing is ever paid through it.
package com.yunos.tv.apppaysdk.business;

import android.app.Application;

public class AppPaySDK {
    public static void init(Application app, String appId, String appKey) {
    }
}
