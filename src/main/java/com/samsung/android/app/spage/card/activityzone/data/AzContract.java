/*
 * Declares the five named states a stopwatch value can take.
 */
package com.samsung.android.app.spage.card.activityzone.data;

public final class AzContract {

    public enum StopWatchState {
        NONE, STARTED, STOPPED, RESETED, RESUMED
    }
}
