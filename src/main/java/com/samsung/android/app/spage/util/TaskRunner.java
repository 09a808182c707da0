package com.samsung.android.app.spage.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The tabbed version's task runners.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /** Runs tasks on the main (UI) thread. */
    public static final class DelayedTaskRunner {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        private DelayedTaskRunner() {
        }

        /** Runs the task on the UI thread after the messages already queued there. */
        public static void post(Runnable task) {
            HANDLER.post(task);
        }

        /** Runs the task now when called on the UI thread, else posts it there. */
        public static void runOnUiThread(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                HANDLER.post(task);
            }
        }
    }
}
