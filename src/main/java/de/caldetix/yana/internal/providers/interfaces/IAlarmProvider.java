package de.caldetix.yana.internal.providers.interfaces;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

/**
 * This interface is responsible for setting and canceling alarms.
 */
public interface IAlarmProvider {

    /**
     * Times are in milliseconds, and an inexact alarm may drift from the requested interval.
     */
    void setInexactRepeating(
            int type, long triggerAtMillis, long intervalMillis,
            @NonNull PendingIntent operation);

    /**
     * Cancels the alarms set for this operation.
     */
    void cancel(@NonNull PendingIntent operation);
}
