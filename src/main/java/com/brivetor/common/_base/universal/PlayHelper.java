/*
 * Shared entry point for player screens to send usage logs. Each method forwards its arguments to
 * a UniteLogPresenter built over a LogPresenter from ApiWrapper. getInstance lazily creates a
 * single instance bound to the application context. Each logging method rebuilds the presenter if
 * the field is null before forwarding, and clearCache disposes it.
 */
package com.brivetor.common._base.universal;

import android.content.Context;

import com.brivetor.common.application.AppCommon;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.datasource.LogPresenter;
import com.brivetor.hand.presenter2.UniteLogPresenter;

/**
 * 所有播放器都能调用的接口里面
 */

public class PlayHelper {


    /**
     * Created with the object; the null checks in each method rebuild it if the field is ever
     * null.
     */
    private UniteLogPresenter recordService = new UniteLogPresenter(new LogPresenter(ApiWrapper.getInstance()));

    Context context;
    private static PlayHelper instance;

    /**
     * Public, so callers can create instances besides the shared one returned by getInstance.
     */
    public PlayHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot both create an instance.
     */
    public synchronized static PlayHelper getInstance() {
        if (instance == null) {
            instance = new PlayHelper(AppCommon.getInstance());
        }
        return instance;
    }

    public void recordPlay(String entityCode) {
        if (recordService == null) {
            recordService = new UniteLogPresenter(new LogPresenter(ApiWrapper.getInstance()));
        }
        recordService.logPageVisit(entityCode);

    }

    public void addCollect(String menucode, String actionName, String locationCode, String classCode) {
        if (recordService == null) {
            recordService = new UniteLogPresenter(new LogPresenter(ApiWrapper.getInstance()));
        }
        // actionName goes before menucode in the forwarded call, and the trailing arguments are
        // fixed as empty strings and -1.
        recordService.logButtonClick(actionName, menucode, locationCode, classCode, "", "", -1, -1);

    }

    public void addRecord(String pageId, String classCode, String action, String locationCode, String parameter) {
        if (recordService == null) {
            recordService = new UniteLogPresenter(new LogPresenter(ApiWrapper.getInstance()));
        }
        recordService.logClickInZone(pageId, classCode, action, locationCode, parameter);

    }

    public void addRecordDetailed(String pageId, String classCode, String action, String locationCode, String entityCode, String entityType, String parameter) {
        if (recordService == null) {
            recordService = new UniteLogPresenter(new LogPresenter(ApiWrapper.getInstance()));
        }
        recordService.logTypedClick(pageId, classCode, action, locationCode, entityCode, entityType, parameter);

    }

    public void clearCache() {
        // Disposes the presenter when one exists; the field itself keeps its value.
        if (recordService != null)
            recordService.dispose();
    }
}
