package com.jalteren.sdk.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class JalterenDateUtils {
    /**
     * The 'Z' is a quoted literal, so these formats read and write UTC only because each
     * formatter's zone is set to UTC.
     */
    public static final String JALTEREN_DATE_FORMAT =
            "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String JALTEREN_DATE_FORMAT_FRACTIONAL_SECONDS =
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The unquoted Z writes a numeric offset such as -0800 for the device's default zone.
     */
    private static final String JALTEREN_DATE_FORMAT_TIMEZONE =
            "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String JALTEREN_TIME_FORMAT = "HH:mm:ssZZZZZ";
    private static final String JALTEREN_DEFAULT_TIMEZONE = "UTC";

    private JalterenDateUtils() throws InstantiationException {
        throw new InstantiationException("Instances of this type are forbidden.");
    }

    public static Date getDateFromString(String dateString) throws ParseException {
        return getDateFromString(dateString, false);
    }

    public static Date getDateFromString(String dateString, boolean requiresFractionalSeconds)
            throws ParseException {
        Date date = null;

        // Null or empty input returns null instead of throwing.
        if (!TextUtils.isEmpty(dateString)) {
            // Input must match the chosen format, so text with fractional seconds fails the
            // whole-second format with ParseException, and the reverse also fails.
            String format = requiresFractionalSeconds
                                ? JALTEREN_DATE_FORMAT_FRACTIONAL_SECONDS
                                : JALTEREN_DATE_FORMAT;

            // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the fields independent of the device locale.
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone(JALTEREN_DEFAULT_TIMEZONE));

            date = dateFormat.parse(dateString);
        }

        return date;
    }

    public static String getStringFromDateUtc(Date date) {
        return getStringFromDateUtc(date, false);
    }

    public static String getStringFromDateUtc(Date date, boolean requiresFractionalSeconds) {
        String dateString = null;

        // A null date returns null.
        if (date != null) {
            String format = requiresFractionalSeconds
                                ? JALTEREN_DATE_FORMAT_FRACTIONAL_SECONDS
                                : JALTEREN_DATE_FORMAT;

            SimpleDateFormat s = new SimpleDateFormat(format, Locale.US);
            s.setTimeZone(TimeZone.getTimeZone(JALTEREN_DEFAULT_TIMEZONE));
            dateString = s.format(date);
        }

        return dateString;
    }

    public static String getCSTimeFormatFromMS(long ms) {
        String timeFormatWithMicroseconds = new SimpleDateFormat(JALTEREN_DATE_FORMAT_TIMEZONE, Locale.US).format(new Date(ms));

        // Adds a colon between the offset's hours and minutes: -0800 becomes -08:00.
        return timeFormatWithMicroseconds.substring(0, timeFormatWithMicroseconds.length() -
            2) +
                ":" + timeFormatWithMicroseconds.substring(timeFormatWithMicroseconds.length() -
                2);
    }

    @Deprecated
    public static Date parseTimeFromString(String time) throws ParseException {
        Date date = null;

        if (!TextUtils.isEmpty(time)) {
            DateFormat dateFormat = new SimpleDateFormat(JALTEREN_TIME_FORMAT, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone(JALTEREN_DEFAULT_TIMEZONE));

            date = dateFormat.parse(time);
        }

        return date;
    }

    /**
     * Method to round a Date object up to the nearest multiple of minutes.
     *
     * @param date The date to be rounded
     * @param toNearestMinutes Nearest number of minutes to round to
     * @return The rounded Date object
     */
    public static Date roundUp(Date date, int toNearestMinutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Reset seconds
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Round minutes up to nearest 'toNearestMinutes' minutes
        int minute = calendar.get(Calendar.MINUTE);
        int nearest = toNearestMinutes;
        // Seconds are cleared first, so 10:45:30 stays 10:45. E.g. minute 52 to the nearest 15:
        // remainder 7, so 8 is added and minute 60 rolls over to the next hour.
        int remainder = minute % nearest;
        remainder = (nearest - remainder) % nearest;
        calendar.set(Calendar.MINUTE, minute + remainder);

        // Return as a Date object
        return calendar.getTime();

    }

    /**
     * @param date The date to be rounded
     * @param toNearestMinutes Nearest number of minutes to round to
     * @return The rounded Date object
     */
    public static Date roundDown(Date date, int toNearestMinutes) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Reset seconds
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Round minutes down to nearest 'toNearestMinutes' minutes
        int minute = calendar.get(Calendar.MINUTE);
        // E.g. 10:52 to the nearest 15 gives 10:45.
        calendar.set(Calendar.MINUTE, minute - (minute % toNearestMinutes));

        // Return as a Date object
        return calendar.getTime();
    }

    /**
     * @param date The date to be rounded
     * @param toNearestMinutes Nearest number of minutes to round to
     * @return The rounded Date object
     */
    public static Date round(Date date, int toNearestMinutes) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        double amount = toNearestMinutes / 2.0;
        // reset seconds and milliseconds
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // round date
        int remainder = calendar.get(Calendar.MINUTE) % toNearestMinutes;
        // Remainders below half round down and the rest round up; for the nearest 15, minute 7
        // goes to 0 and minute 8 goes to 15. add carries into the hour.
        calendar.add(Calendar.MINUTE, ((remainder < amount) ? -remainder
                : (toNearestMinutes - remainder)));

        // Return as a Date object
        return calendar.getTime();
    }

    /**
     * @return now in utc calendar
     */
    public static Calendar getNowAsUtc() {
        Calendar local = Calendar.getInstance();
        int year, month, day, hour, minute, second;

        year = local.get(Calendar.YEAR);
        month = local.get(Calendar.MONTH);
        day = local.get(Calendar.DAY_OF_MONTH);
        hour = local.get(Calendar.HOUR_OF_DAY);
        minute = local.get(Calendar.MINUTE);
        second = local.get(Calendar.SECOND);

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Copies the local wall-clock fields into a UTC calendar, so it shows the same digits but
        // is a different instant unless the local zone is UTC. Milliseconds keep their current
        // value.
        utc.set(year, month, day, hour, minute, second);

        return utc;
    }

    /**
     * @return same day at 00:00:00.000
     */
    public static Date convertDateToSOD(Date date) {
        Calendar calendarSOD = Calendar.getInstance();
        calendarSOD.setTime(date);
        // Uses the default time zone, so the day is the device's local day.
        calendarSOD.set(Calendar.HOUR_OF_DAY, 0);
        calendarSOD.set(Calendar.MINUTE, 0);
        calendarSOD.set(Calendar.SECOND, 0);
        calendarSOD.set(Calendar.MILLISECOND, 0);

        return calendarSOD.getTime();
    }

    /**
     * @return same day at 23:59:59.999
     */
    public static Date convertDateToEOD(Date date) {
        Calendar calendarEOD = Calendar.getInstance();
        calendarEOD.setTime(date);
        calendarEOD.set(Calendar.HOUR_OF_DAY, 23);
        calendarEOD.set(Calendar.MINUTE, 59);
        calendarEOD.set(Calendar.SECOND, 59);
        calendarEOD.set(Calendar.MILLISECOND, 999);

        return calendarEOD.getTime();
    }

    public static int getDayOffset(Date start, Date end) {
        long diff = end.getTime() - start.getTime();

        // toDays truncates, so 47 hours gives 1, and an end before start gives a negative count.
        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * Returns, by day, the requested date and time parameters between and including its start and end times.
     * @param start Start time
     * @param end End time
     * @return A list of DateTimes starting at the first midnight of the first date of the request and ending with midnight of
     * the end date.
     */
    public static List<Date> getEncompassingDates(Date start, Date end) {
        List<Date> dateList = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();

        // move start to midnight
        calendar.setTime(convertDateToSOD(start));
        // end date time is the last milisecond of that day
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(convertDateToEOD(end));

        // Adds one entry per local midnight from start's day through end's day. E.g. Mon 15:00 to
        // Wed 09:00 gives Mon, Tue and Wed at 00:00. An end day before start's day gives an empty
        // list.
        while (calendar.before(endCal)) {
            dateList.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        return dateList;
    }

    public static boolean isSameDay(Date start, Date end) {
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        startCal.setTime(start);
        endCal.setTime(end);

        // Compares the days in the default time zone.
        return (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)
            && startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR));
    }
}
