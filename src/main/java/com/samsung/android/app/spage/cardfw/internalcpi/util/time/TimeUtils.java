package com.samsung.android.app.spage.cardfw.internalcpi.util.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;

/** Time helpers of the cards. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Milliseconds from time to now: negative for a time ahead of now. */
    public static long getTimeDifference(long time) {
        return System.currentTimeMillis() - time;
    }

    /** The time of day, in the device's 12- or 24-hour format. */
    public static String formatTime(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(time);
    }

    /** The date, with its weekday, abbreviated, and with its year as asked. */
    public static String formatDate(Context context, long time, boolean showWeekday, boolean abbreviate,
                                    boolean showYear) {
        int flags = DateUtils.FORMAT_SHOW_DATE;
        if (showWeekday) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY;
        }
        if (abbreviate) {
            flags |= DateUtils.FORMAT_ABBREV_ALL;
        }
        flags |= showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(context, time, flags);
    }

    /** Whether time falls in the current year. */
    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
