/*
 * Static stack of live activities shared by the whole process. The lifecycle tracker pushes and
 * removes entries, and currentActivity returns the most recently added one. finishAll finishes
 * activities from the top down, then ends the process.
 */
package com.brivetor.common.application;

import android.app.Activity;
import android.os.Handler;

import java.util.Stack;

public class ActivityStack {

    /**
     * Static and shared by all callers; getStack returns this same object, not a copy.
     */
    private static Stack<Activity> stack = new Stack<Activity>();

    private static ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public static Stack<Activity> getStack() {
        return stack;
    }

    /**
     * 将activity添加到栈
     */
    public void push(Activity activity) {
        stack.add(activity);
    }

    /**
     * 将activity移除栈
     */
    public void remove(Activity activity) {
        if (activity != null)
            stack.remove(activity);
    }

    /**
     * 关闭activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Removing right away lets finishAll's loop shrink the stack on every pass; the later
            // remove from onActivityDestroyed finds nothing to remove.
            stack.remove(activity);
        }
    }

    /**
     * 获取当前activity
     *
     * @return activity
     */
    public Activity currentActivity() {
        // Returns null when the stack is empty.
        return !stack.empty() ? stack.lastElement() : null;
    }

    /**
     * 结束Activity栈中所有activity
     */
    public void finishAll() {
        while (!stack.empty()) {
            finishActivity(currentActivity());
        }

        // The exit runs 300 ms later on the calling thread's looper, so the caller needs a looper,
        // such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 300);
    }
}
