package com.samsung.android.app.spage.cardfw.internalcpi.time.format;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Dates and times as the device's locale and clock setting write them.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * The date of millis with its year, then separator, then its time of day (12 or 24 hours as the
     * device is set); month and weekday names abbreviated where abbreviate is true.
     */
    public static String formatDateTime(Context context, long millis, boolean abbreviate, String separator) {
        int abbrev = abbreviate ? DateUtils.FORMAT_ABBREV_ALL : 0;
        String date = DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | abbrev);
        String time = DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
        return date + separator + time;
    }
}
