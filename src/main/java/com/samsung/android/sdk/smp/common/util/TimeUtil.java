package com.samsung.android.sdk.smp.common.util;

import com.samsung.android.sdk.smp.common.constants.TimeConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Times of day and display windows of marketing messages. A window [start, end) may wrap past
 * midnight; a window whose start and end are the same covers the whole day.
 */
public class TimeUtil {
    private static final int DAY_MINUTES = 24 * 60;
    /** Largest random display delay, in minutes. */
    public static final int MAX_RANDOM_MINUTES = DAY_MINUTES;
    private static final Random RANDOM = new Random();

    public static class HourMinute {
        public final int hour;
        public final int minute;

        public HourMinute(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int toMinuteOfDay() {
            return (hour * 60 + minute) % DAY_MINUTES;
        }

        @Override
        public String toString() {
            return formatHourMinute(hour, minute);
        }
    }

    public static class TimeOfDay extends HourMinute {
        public TimeOfDay(int hour, int minute) {
            super(hour, minute);
        }

        public static TimeOfDay ofMinuteOfDay(int minuteOfDay) {
            int m = ((minuteOfDay % DAY_MINUTES) + DAY_MINUTES) % DAY_MINUTES;
            return new TimeOfDay(m / 60, m % 60);
        }
    }

    public static class DisplayRange {
        public final TimeOfDay start;
        public final TimeOfDay end;

        public DisplayRange(TimeOfDay start, TimeOfDay end) {
            this.start = start;
            this.end = end;
        }

        public TimeOfDay getStart() {
            return start;
        }

        public TimeOfDay getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return "[" + start + "~" + end + ")";
        }
    }

    public static boolean isInvalidHour(int hour) {
        return hour < 0 || hour > 24;
    }

    public static boolean isInvalidMinute(int minute) {
        return minute < 0 || minute >= 60;
    }

    public static boolean isInvalidRandom(int randomMinutes) {
        return randomMinutes < 0 || randomMinutes > MAX_RANDOM_MINUTES;
    }

    private static boolean contains(int start, int end, int target) {
        if (start == end) {
            return true;
        }
        if (start < end) {
            return start <= target && target < end;
        }
        return target >= start || target < end;
    }

    public static boolean containsHourMinute(HourMinute start, HourMinute end, int hour, int minute) {
        return contains(start.toMinuteOfDay(), end.toMinuteOfDay(), (hour * 60 + minute) % DAY_MINUTES);
    }

    public static boolean containsTimeOfDay(HourMinute start, HourMinute end, HourMinute target) {
        return containsHourMinute(start, end, target.getHour(), target.getMinute());
    }

    /** Whether the local time of day of the given moment lies in [start, end). */
    public static boolean containsTimeMillis(HourMinute start, HourMinute end, long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return containsHourMinute(start, end, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public static boolean isInTimeRange(HourMinute start, HourMinute end, long timeMillis) {
        return containsTimeMillis(start, end, timeMillis);
    }

    /** In the display window and, where do-not-disturb is set (hour not -1), outside it. */
    public static boolean isDisplayableTime(HourMinute displayStart, HourMinute displayEnd,
                                            HourMinute doNotDisturbStart, HourMinute doNotDisturbEnd, long timeMillis) {
        if (doNotDisturbStart.getHour() != -1 && containsTimeMillis(doNotDisturbStart, doNotDisturbEnd, timeMillis)) {
            return false;
        }
        return containsTimeMillis(displayStart, displayEnd, timeMillis);
    }

    public static boolean isInDisplayTime(HourMinute displayStart, HourMinute displayEnd,
                                          HourMinute doNotDisturbStart, HourMinute doNotDisturbEnd, long timeMillis) {
        return isDisplayableTime(displayStart, displayEnd, doNotDisturbStart, doNotDisturbEnd, timeMillis);
    }

    public static boolean isSameTime(HourMinute a, HourMinute b) {
        return a.toMinuteOfDay() == b.toMinuteOfDay();
    }

    /** Minutes from one time of day forward to the next, wrapping past midnight. */
    public static int minutesBetween(HourMinute from, HourMinute to) {
        return ((to.toMinuteOfDay() - from.toMinuteOfDay()) % DAY_MINUTES + DAY_MINUTES) % DAY_MINUTES;
    }

    public static TimeOfDay shift(HourMinute time, long millis) {
        return TimeOfDay.ofMinuteOfDay(time.toMinuteOfDay() + (int) (millis / TimeConstants.MINUTE_MILLIS));
    }

    public static void setTimeOfDay(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** A time given as local wall-clock millis, moved to the real moment in this time zone. */
    public static long convertLocalTime(long localMillis) {
        return localMillis - TimeZone.getDefault().getOffset(localMillis);
    }

    /** A UTC time of day in this time zone; a disabled time (hour -1) stays as it is. */
    public static TimeOfDay convertTimeOfDay(int hour, int minute) {
        if (hour == -1) {
            return new TimeOfDay(hour, minute);
        }
        int offsetMinutes = (int) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / TimeConstants.MINUTE_MILLIS);
        return TimeOfDay.ofMinuteOfDay(hour * 60 + minute + offsetMinutes);
    }

    public static TimeOfDay convertUtcTimeOfDay(HourMinute utc) {
        return convertTimeOfDay(utc.getHour(), utc.getMinute());
    }

    public static long randomBetween(long from, long to) {
        if (to <= from) {
            return from;
        }
        return from + (long) (RANDOM.nextDouble() * (to - from));
    }

    public static String formatHourMinute(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
