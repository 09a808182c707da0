package com.samsung.android.sdk.smp.common.interfaces;

/**
 * Singleton event tracker. All of its logging calls are currently no-ops.
 */
public class EventTracker {

    /**
     * Public and non-final, so code that assigns it directly replaces or bypasses the lazily
     * created instance.
     */
    public static EventTracker instance;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Accepts an info log; does nothing.
     *
     * @param category category of the info log
     * @param action   action of the Info log
     */
    public synchronized void logInfo(String category, String action) {
    }

    /**
     * Accepts a warning log; does nothing.
     *
     * @param category category of the warning log
     * @param action   action of the warning log
     */
    public synchronized void logWarning(String category, String action) {
    }

    /**
     * Accepts an event; does nothing.
     *
     * @param category category of the tracked event
     * @param action   action of the tracked event
     */
    public synchronized void logEvent(String category, String action, String label) {
    }

    /**
     * Does nothing.
     */
    public synchronized void flush() {
    }
}
