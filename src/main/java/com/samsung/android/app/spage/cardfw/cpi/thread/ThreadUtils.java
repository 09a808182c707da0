package com.samsung.android.app.spage.cardfw.cpi.thread;

import com.samsung.android.app.spage.news.common.executor.CommonExecutor;

/**
 * The card framework's thread helper: work off the main thread on the app's common executor,
 * view updates on the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Runs r on a background thread of the common executor. */
    public static void runInBackground(Runnable r) {
        CommonExecutor.execute(r);
    }

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        CommonExecutor.runOnMainThread(r);
    }

    /** The same as runOnMainThread: the UI thread is the main thread. */
    public static void runOnUiThread(Runnable r) {
        CommonExecutor.runOnMainThread(r);
    }

    /** Posts r to the main thread, to run after what is queued there now. */
    public static void post(Runnable r) {
        CommonExecutor.postToMainThread(r);
    }

    /** Posts r to the main thread, to run after delayMillis. */
    public static void postDelayed(Runnable r, long delayMillis) {
        CommonExecutor.postDelayedToMainThread(r, delayMillis);
    }
}
