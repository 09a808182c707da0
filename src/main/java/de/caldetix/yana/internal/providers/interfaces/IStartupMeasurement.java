package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

/**
 * This interface allows to measure the time passed since the
 * beginning of the application and logs it.
 *
 * <example>
 sinceStartup().log("I need to know how long this takes since startup");
 * </example>
 */
public interface IStartupMeasurement {
    /**
     *  Logs the time passed since the application started.
     */
    void log(@NonNull String tag);
}
