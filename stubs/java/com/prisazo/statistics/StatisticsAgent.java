// Stand-in for the prisazo statistics SDK (com.prisazo.statistics), which no registry serves: only
// the members this app calls. It records nothing outside the app.
package com.prisazo.statistics;

import android.app.Activity;
import android.content.Context;

public class StatisticsAgent {
    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
    }

    public void init(Context context, String appId, String appKey, String channel) {
    }

    public void onPageStart(Activity activity, String pageName) {
    }

    public void onPageEnd() {
    }
}
