/*
 * Millisecond durations derived from TimeUnit and from one another, all of type long. For example,
 * DAY_MILLIS is 86,400,000 and FIVE_DAYS_MILLIS is 432,000,000.
 */
package com.samsung.android.sdk.smp.common.constants;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
    public static final long MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    public static final long FIVE_DAYS_MILLIS = 5L * DAY_MILLIS;
    public static final long THREE_MINUTES_MILLIS = 3L * MINUTE_MILLIS;
    public static final long THIRTY_MINUTES_MILLIS = 30L * MINUTE_MILLIS;
    public static final long TWENTY_MINUTES_MILLIS = 20L * MINUTE_MILLIS;
    public static final long DEFAULT_DAY_MILLIS = DAY_MILLIS;
    /**
     * 60,000 × 5 = 300,000 ms.
     */
    public static final long FIVE_MINUTES_MILLIS = MINUTE_MILLIS * 5L;

    /** How long a cleared marketing record is kept for its feedback to go out. */
    public static final long FEEDBACK_GRACE_MILLIS = THIRTY_MINUTES_MILLIS;
    /**
     * 20 minutes, or 1,200,000 ms; the retry interval on the next line is 300,000 ms.
     */
    public static final long FCM_SERVICE_COMPLEMENTARY_EVENT_DELAY_MILLIS = TWENTY_MINUTES_MILLIS;
    public static final long FCM_SERVICE_COMPLEMENTARY_RETRY_INTERVAL = FIVE_MINUTES_MILLIS;
    /**
     * 30 minutes, or 1,800,000 ms.
     */
    public static final long INCOMPLETE_REQUEST_MIN_INTERVAL_MILLIS = THIRTY_MINUTES_MILLIS;
}
