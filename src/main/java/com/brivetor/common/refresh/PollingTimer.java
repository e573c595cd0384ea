/*
 * Process-wide singleton that calls registered listeners on the main thread once per second after
 * start() until stop(); a single self-reposting runnable drives every tick.
 */
package com.brivetor.common.refresh;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主线程上每秒回调一次的定时器，用于刷新播放进度
 */
public class PollingTimer {

    private static final long PERIOD = 1000;
    private static PollingTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TickListener> listeners = new ArrayList<>();
    private boolean running;

    public interface TickListener {
        void onTick();
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners inside onTick without a
     * ConcurrentModificationException.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (TickListener listener : new ArrayList<>(listeners)) {
                listener.onTick();
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    public static PollingTimer getInstance() {
        if (instance == null) {
            instance = new PollingTimer();
        }
        return instance;
    }

    /**
     * Duplicate registrations are ignored, so each listener runs once per tick.
     */
    public void addListener(TickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TickListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // The flag stops a second start() from posting a second chain, which would tick twice per
        // second.
        if (!running) {
            running = true;
            handler.postDelayed(tick, PERIOD);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
