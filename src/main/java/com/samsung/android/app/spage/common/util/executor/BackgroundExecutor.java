package com.samsung.android.app.spage.common.util.executor;

import com.samsung.android.app.spage.news.common.executor.CommonExecutor;

/**
 * The older receivers' background executor: their work runs on the app's worker pool.
 */
public final class BackgroundExecutor {

    private BackgroundExecutor() {
    }

    /** Runs r on a worker thread of CommonExecutor. */
    public static void execute(Runnable r) {
        CommonExecutor.execute(r);
    }

    /** Runs r on a worker thread of CommonExecutor. */
    public static void runOnWorkerThread(Runnable r) {
        CommonExecutor.execute(r);
    }

    /** Runs r on a worker thread after delayMillis. */
    public static void runOnWorkerThreadDelayed(Runnable r, long delayMillis) {
        CommonExecutor.INSTANCE.schedule(r, delayMillis);
    }

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        CommonExecutor.runOnMainThread(r);
    }
}
