/*
 * Forwards repeating-alarm scheduling and cancellation directly to the wrapped AlarmManager, so
 * callers can depend on the interface instead of the system service.
 */
package de.caldetix.yana.internal.providers;

import android.app.AlarmManager;
import android.app.PendingIntent;

import de.caldetix.yana.internal.providers.interfaces.IAlarmProvider;
import de.caldetix.yana.internal.utils.Preconditions;

/**
 * A AlarmProvider provides system alarms.
 */

public class AlarmProvider implements IAlarmProvider {

    private final AlarmManager mAlarmManager;

    /**
     * The Class Constructor.
     * @param alarmManager Android AlarmManager instance.
     */
    public AlarmProvider(final AlarmManager alarmManager) {
        mAlarmManager = Preconditions.get(alarmManager);
    }

    @Override
    public void setInexactRepeating(
        final int type,
        final long triggerAtMillis,
        final long intervalMillis,
        final PendingIntent operation) {
        // Arguments pass through unchanged; the platform may shift delivery of inexact repeating
        // alarms, so triggerAtMillis and intervalMillis are not exact firing times.
        mAlarmManager.setInexactRepeating(type, triggerAtMillis, intervalMillis, operation);
    }

    @Override
    public void cancel(final PendingIntent operation) {
        // Removes alarms whose intent matches operation, using AlarmManager's own matching rules.
        mAlarmManager.cancel(operation);
    }
}
