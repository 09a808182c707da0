package de.caldetix.yana.android.utils.helpers;

import android.os.Looper;

import d.a.ExceptionLogger;

import java.util.List;
import java.util.Objects;

/**
 * Static checks for threading and list indices. The thread checks only log and let the caller
 * carry on; the index check throws.
 */
public final class Preconditions {

    private Preconditions() {
        // Not needed
    }

    /**
     * Not final, so code in this package can switch it at run time.
     */
    static boolean THROW_IN_DEBUG = false;

    /**
     * Asserts that given method is run on the worker thread, if not it logs an error.
     */
    public static void assertWorkerThread() {
        if (isMainThread()) {
            final IllegalStateException throwable = new IllegalStateException("This task must be run on a worker thread and not on the Main thread.");
            if (THROW_IN_DEBUG) {
            }
            ExceptionLogger.log(throwable, "This task should be run on a worker thread. Stack trace provided:");
        }
    }

    /**
     * Asserts that given method is run on the Main Thread, if not it logs an error.
     */
    public static void assertUiThread() {
        if (!isMainThread()) {
            final IllegalStateException throwable = new IllegalStateException("This task must be run on the Main thread and not on a worker thread.");
            if (THROW_IN_DEBUG) {
            }
            ExceptionLogger.log(throwable, "This task should be run on the Main thread. Stack trace provided:");
        }
    }

    /**
     * Asserts given position in valid for given list.
     */
    public static void assertValidPositionInList(final int position, final List list) {
        // Valid positions are 0 to size-1. For size 3 that is 0, 1 and 2, and an empty list
        // rejects every position.
        if (position >= list.size() || position < 0) {
            throw new IllegalStateException(
                    "Invalid position! position: " + position + ", list size: " + list.size());
        }
    }

    /**
     * Checks if android is running in the main-thread
     *
     * @return true if it run's in main thread
     */
    private static boolean isMainThread() {
        // myLooper() is null on a thread without a Looper. Objects.equals then returns false, so
        // such threads count as worker threads.
        return Objects.equals(Looper.getMainLooper(), Looper.myLooper());
    }
}
