/*
 * Asks the system to start InitIntentService with the application context and returns at once; the
 * initialization itself runs in that service.
 */
package com.brivetor.common.util;

import android.content.Intent;

import com.brivetor.common.application.AppCommon;
import com.brivetor.common.service.InitIntentService;

/**
 * 启动页准备：在后台初始化各 SDK
 */
public class SplashHelper {

    public static void prepare() {
        AppCommon app = AppCommon.getInstance();
        app.startService(new Intent(app, InitIntentService.class));
    }
}
