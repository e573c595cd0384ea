/*
 * Application-wide activity callbacks. They keep ActivityStack in step with created and destroyed
 * activities. They register the app's broadcast receivers on each creation and unregister them
 * when the last tracked activity is destroyed. Resume and pause go to two analytics agents, but
 * only when UserManager reports a special node.
 */
package com.brivetor.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prisazo.statistics.StatisticsAgent;
import com.brivetor.common._base.broadcast_receiver.registry.ReceiverRegistry;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.logging.Logger;
import com.umeng.analytics.MobclickAgent;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    protected String tag = getClass().getSimpleName();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info(tag, "onActivityCreated: ");
        ActivityStack.getInstance().push(activity);
        // Runs for each created activity, so registerAll is called once per activity, not just at
        // startup.
        ReceiverRegistry.registerAll(AppCommon.getInstance());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause check the same condition, so each page start reported here is matched
        // by a page end.
        if (UserManager.getInstance().isSpecialNode()) {
            MobclickAgent.onResume(activity);
            StatisticsAgent.getInstance().onPageStart(activity, activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (UserManager.getInstance().isSpecialNode()) {
            MobclickAgent.onPause(activity);
            StatisticsAgent.getInstance().onPageEnd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        // Receivers stay registered while any tracked activity remains; with two activities,
        // destroying one leaves size 1 and keeps them.
        if (ActivityStack.getStack() != null && ActivityStack.getStack().size() <= 0) {
            ReceiverRegistry.unregisterAll(AppCommon.getInstance());
        }
    }

}
