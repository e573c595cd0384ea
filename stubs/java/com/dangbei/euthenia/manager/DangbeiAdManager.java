// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia), which no registry serves: only the
// members this app calls. It has no ads to show: every container opens to nothing.
package com.dangbei.euthenia.manager;

import android.content.Context;

import com.dangbei.euthenia.ui.IAdContainer;

public class DangbeiAdManager {
    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    public static void init(Context context, String appKey, String appSecret, String channel) {
    }

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Context context) {
        return new EmptyAdContainer();
    }

    public IAdContainer createScreenSaverAdContainer(Context context) {
        return new EmptyAdContainer();
    }

    public IAdContainer createVideoPreAdContainer(Context context) {
        return new EmptyAdContainer();
    }

    public IAdContainer createVideoPauseAdContainer(Context context) {
        return new EmptyAdContainer();
    }

    public IAdContainer createVideoFloatAdContainer(Context context) {
        return new EmptyAdContainer();
    }

    /** 没有广告可显示：open 之后也从不处于显示状态 */
    private static class EmptyAdContainer implements IAdContainer {
        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isDisplaying() {
            return false;
        }
    }
}
