/*
 * Owns one process-wide ThreadPoolExecutor, created with the holder and sized to the processor
 * count for both core and maximum threads.
 */
package com.samsung.android.mas.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHolder {

    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    private final static TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private static ThreadPoolHolder instance = null;

    /**
     * The queue is unbounded, so work beyond the running threads waits here instead of being
     * rejected. For the same reason the pool never grows past its core size.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * The one-second keep-alive only applies to threads above the core size, of which there are
     * none, so core threads stay alive once started.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_COUNT, //core size
            CORE_COUNT, //max size
            1, //timeout for idle threads
            KEEP_ALIVE_UNIT, //timeout unit
            workQueue);

    private ThreadPoolHolder() {}

    public static synchronized ThreadPoolHolder getInstance() {
        if (instance == null) {
            instance = new ThreadPoolHolder();
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
