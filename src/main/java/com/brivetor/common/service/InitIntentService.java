/*
 * Starts the app's third-party SDKs off the main thread: each intent this IntentService handles
 * runs initSdks on the service's worker thread. Crash reporting is set up first, with a fixed
 * developer channel when VersionUtils.isOpenDebug() is true and the shipped channel otherwise.
 * Analytics and the statistics agent come next, then the database settings. Last, and only for
 * channels that ProjectItemValue.isalitv accepts, a payment SDK is initialised by reflection, so
 * builds without that SDK still start.
 */
package com.brivetor.common.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.prisazo.statistics.StatisticsAgent;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.ProjectItemValue;
import com.brivetor.common.util.VersionUtils;
import com.brivetor.hand.database.DatabaseHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InitIntentService extends IntentService {

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initSdks();
    }

    public InitIntentService() {
        // IntentService uses this name only to label its worker thread, so null leaves that thread
        // without a chosen label.
        super(null);
    }

    public void initSdks(){
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        VersionUtils.testEnvironment = false;
        if(VersionUtils.isOpenDebug()) {
            CrashReport.setAppChannel(this, "Developer");
        }
        else {
            CrashReport.setAppChannel(this, ConstantCommon.channel);
        }
        //umeng
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",UMConfigure.DEVICE_TYPE_BOX, null);
        //数据统计
        StatisticsAgent.getInstance().setChannel(ConstantCommon.channel);
        StatisticsAgent.getInstance().init(this,"YOUR_APP_ID","YOUR_APP_KEY",ConstantCommon.channel);
        // Database settings are stored before the payment SDK starts.
        initDatabase();
        if(ProjectItemValue.isalitv(ConstantCommon.channel)) {
            initAppPaySdk(getApplication(), "YOUR_APP_PAY_APP_ID", "YOUR_APP_PAY_APP_SECRET");
        }
    }

    // database init
    private void initDatabase() {
        DatabaseHelper.setDatabaseConfig("DB_NAME", "book.db");
        DatabaseHelper.setDatabaseConfig("DB_VERSION", 1);
        // This is a regular expression. Once the Java escapes are removed it reads com\.brivetor\..*,
        // which matches names beginning with "com.brivetor.".
        DatabaseHelper.setDatabaseConfig("DB_FILTER", "com\\.brivetor\\..*");
        DatabaseHelper.setDatabaseConfig("AUTOCREATE", false);
    }

    public void initAppPaySdk(Application app,String appId,String appKey) {
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            // Loading by name means a build without this SDK raises ClassNotFoundException or
            // NoClassDefFoundError. Both are printed, and startup carries on.
            Class<?> delegate = loader.loadClass("com.yunos.tv.apppaysdk.business.AppPaySDK");
            if (delegate != null) {
                Method method = delegate.getDeclaredMethod("init",Application.class,String.class,String.class);
                method.setAccessible(true);
                // The Class object stands as the receiver, which Method.invoke ignores if init is
                // static.
                method.invoke(delegate,app,appId,appKey);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
