package com.samsung.android.app.spage.common.util.thread;

import com.samsung.android.app.spage.news.common.executor.CommonExecutor;

/**
 * The older settings widgets' thread helper: their view updates run on the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        CommonExecutor.runOnMainThread(r);
    }
}
