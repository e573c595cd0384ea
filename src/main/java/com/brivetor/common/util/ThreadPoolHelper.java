/*
 * Creates one shared executor on first request and returns the same one afterwards.
 */
package com.brivetor.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
    private static ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(10);
            // With 2 core threads, extra threads up to 20 start only once the 10-slot queue is
            // full. A task arriving with 20 busy threads and 10 queued is rejected by the default
            // policy, which throws RejectedExecutionException.
            executor = new ThreadPoolExecutor(2, 20, 300000, TimeUnit.MINUTES, queue);
        }
        return executor;
    }

}
