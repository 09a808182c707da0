package com.samsung.android.app.spage.common.util;

import java.util.concurrent.TimeUnit;

/**
 * Utility for checking if a minimum time interval has passed between two timestamps.
 */
public final class DurationChecker {

    public static final DurationChecker INSTANCE = new DurationChecker();

    /**
     * Check if at least [days] have passed since the [timestamp].
     *
     * @param timestamp The start time in milliseconds
     * @param days      Minimum number of days
     * @param now       current time in milliseconds
     * @return true if the interval has elapsed
     */
    public static boolean isAtLeastDays(long now, long timestamp, int days) {
        // Counts whole days by integer division, so 47 hours counts as 1 day. A timestamp after
        // now (negative diff) always returns false.
        long diff = now - timestamp;
        long daysPassed = diff / TimeUnit.DAYS.toMillis(1);
        return diff >= 0 && daysPassed >= days;
    }

    /**
     * Check if at least [milliseconds] have passed since the [timestamp].
     *
     * @param timestamp Start time in milliseconds
     * @param millis    Minimum duration in milliseconds
     * @param now       Current time in milliseconds
     * @return true if the elapsed time meets or exceeds the required duration
     */
    public static boolean isAtLeastMillis(long now, long timestamp, long millis) {
        long diff = now - timestamp;
        // diff >= 0 rejects timestamps after now, even when millis is zero or negative.
        return diff >= 0 && diff >= millis;
    }
}
