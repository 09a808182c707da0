/*
 * Supplies the current time as epoch millis, as a Date, and as millis since midnight.
 */
package de.caldetix.yana.internal.providers.interfaces;

import java.util.Date;

public interface ITimeProvider {

    long nowMillis();

    Date now();

    long millisSinceMidnight();
}
