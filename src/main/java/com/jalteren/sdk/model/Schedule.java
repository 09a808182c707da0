package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.b_2;
import com.google.gson.a.c;
import com.google.gson.f;
import com.google.gson.s;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a_2;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class that represents SmartSync schedule data. <br> <br> This class is a part of the {@link com.jalteren.sdk.model}
 * package of data classes, which represent a complex JALTEREN data structures, such as traffic incidents, trip
 * library and common options for various services.
 */
public class Schedule implements Parcelable, Cloneable {

    /**
     * Timestamp format for use in Smart Sync service.
     */
    private static final String TRIPS_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Parcelable implementation.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public final Schedule createFromParcel(Parcel parcel) {
            // Builds a Schedule through the private Parcel constructor, which must read the fields
            // in exactly the order writeToParcel writes them.
            return new Schedule(parcel);
        }

        @Override
        public final Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * <code>true</code> if the notification will be sent when User <b>arrives</b> at this location; <code>false</code>
     * if the notification will be sent when User <b>departures</b> this location.
     */
    @c(a = "arrivalAlert")
    private boolean isArrivalAlert = false;

    /**
     * Indicates whether notification will be sent or not.
     */
    @c(a = "alertEnabled")
    private boolean notificationEnabled = false;

    /**
     * Stores schedule date and time
     */
    @c(a = "localStartTime")
    private String dateTime = null;

    /**
     * Stores days of week when this schedule will be active
     */
    @b_2(a = DaysOfWeekTypeAdapter.class)
    @c(a = "daysOfTheWeek")
    private Collection<Integer> daysOfTheWeek = null;

    /**
     * Timing of this NotificationWindow as expressed by minutes of the day. Ex: 8:30AM = 8 * 60 + 30. Notification
     * times less than zero are interpreted in this case as "minutes before the trip departure time (or arrival time)".
     */
    @c(a = "minuteOfTheDay")
    private int minuteOfTheDay = 0;

    /**
     * Holds at most one entry when set through setNotificationOptions, and getNotificationOptions
     * reads only the first entry.
     */
    @c(a = "notificationWindowInMinutes")
    private List<Integer> notificationTimes = new ArrayList<Integer>();

    /**
     * Decides whether getScheduleOptions builds RecurringScheduleOptions or
     * OneTimeScheduleOptions. daysOfTheWeek is passed on only when this is true.
     */
    @c(a = "isRecurring")
    private boolean isRecurring = false;

    /**
     * Default constructor
     */
    private Schedule() {
    }

    /**
     * Simple Constructor
     *
     * @param scheduleOptions
     *            Schedule options
     * @param notificationOptions
     *            Notification options
     */
    public Schedule(ScheduleOptions scheduleOptions, NotificationOptions notificationOptions) {
        // A null argument to either setter leaves no schedule data, notifications disabled and an
        // empty time list.
        this();
        setScheduleOptions(scheduleOptions);
        setNotificationOptions(notificationOptions);
    }

    /**
     * Private Constructor for Parcelable
     *
     * @param in
     *            Parcel that contains this object data
     */
    private Schedule(Parcel in) {
        // Read order must match writeToParcel exactly: two flag bytes, dateTime, minuteOfTheDay,
        // the days array, notificationTimes, then isRecurring. Reordering either side shifts every
        // later read.
        this.isArrivalAlert = in.readByte() != 0;
        this.notificationEnabled = in.readByte() != 0;
        this.dateTime = in.readString();
        this.minuteOfTheDay = in.readInt();

        int[] daysOfTheWeekInts = in.createIntArray();

        // A null or empty array leaves daysOfTheWeek null, so an empty collection written to a
        // parcel comes back as null.
        if (daysOfTheWeekInts != null && daysOfTheWeekInts.length > 0)
        {
            this.daysOfTheWeek = new ArrayList<Integer>();
            for (Integer i : daysOfTheWeekInts)
            {
                this.daysOfTheWeek.add(i);
            }
        }

        // The list must exist before readList, because readList appends into it.
        this.notificationTimes = new ArrayList<Integer>();
        in.readList(this.notificationTimes, null);


        this.isRecurring = in.readByte() != 0;
    }

    /**
     * Return notification options for this location
     *
     * @return Notification options
     */
    public NotificationOptions getNotificationOptions() {
        // Only the first stored time is exposed. With no times, null is returned and the enabled
        // flag is not reported.
        if (notificationTimes == null || notificationTimes.isEmpty()) {
            return null;
        }

        return new NotificationOptions(notificationEnabled, notificationTimes.get(0));
    }

    /**
     * Set notification options for this location
     *
     * @param notificationOptions
     *            Notification options for this location
     */
    public void setNotificationOptions(NotificationOptions notificationOptions) {
        // A null argument disables notifications and leaves the time list empty.
        notificationEnabled = (notificationOptions != null) && notificationOptions.isEnabled();
        // Replaces the list contents rather than appending, so at most one notification time is
        // kept.
        notificationTimes.clear();
        if (notificationOptions!=null)
            notificationTimes.add(notificationOptions.getNotificationTime());
    }

    /**
     * Returns schedule options for this location
     *
     * @return Schedule options for this location
     */
    public ScheduleOptions getScheduleOptions() {
        // Returns null when dateTime is missing or does not parse, whatever the other fields hold.
        Date date = getDateFromString(dateTime);
        if (null != date) {
            return isRecurring
                    ? new RecurringScheduleOptions(ScheduleType.fromValue(isArrivalAlert), date, daysOfTheWeek)
                    : new OneTimeScheduleOptions(ScheduleType.fromValue(isArrivalAlert), date);
        }

        return null;
    }

    /**
     * Sets schedule options for this location
     *
     * @param scheduleOptions
     */
    public void setScheduleOptions(ScheduleOptions scheduleOptions) {
        // Null leaves the current schedule fields unchanged.
        if (scheduleOptions == null) {
            return;
        }
        // The cast relies on isRecurring() being true for RecurringScheduleOptions and false for
        // OneTimeScheduleOptions, as their constructors fix it.
        if (scheduleOptions.isRecurring()) {
            setRecurringScheduleOptions((RecurringScheduleOptions) scheduleOptions);
        } else {
            setOneTimeScheduleOptions((OneTimeScheduleOptions) scheduleOptions);
        }
    }

    /**
     * Leaves daysOfTheWeek as it was, and getScheduleOptions ignores that value for a one-time
     * schedule.
     */
    private void setOneTimeScheduleOptions(OneTimeScheduleOptions options) {
        this.isArrivalAlert = options.getScheduleType().value;
        this.dateTime = getStringFromDate(options.getDateTime());
        this.isRecurring = options.isRecurring();
    }

    private void setRecurringScheduleOptions(RecurringScheduleOptions options) {
        this.isArrivalAlert = options.getScheduleType().value;
        this.dateTime = getStringFromDate(options.getDateTime());
        // Stores the caller's collection itself, so later changes to it are seen here.
        this.daysOfTheWeek = options.getDaysOfWeek();
        this.isRecurring = options.isRecurring();
    }

    /**
     * Returns <code>Date</code> converted from date/time string
     *
     * @param str
     *            Date/time string
     * @return <code>Date</code> converted from a date/time string
     */
    static Date getDateFromString(String str) {
        // Null, empty or unparseable input yields null rather than an exception.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Strips a trailing ".000Z" (five characters), so values written with or without that
        // suffix parse to the same instant.
        if (str.endsWith(".000Z")) {
            str = str.substring(0, str.length() - 5);
        }
        Date date = null;
        try {
            // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. Locale.US keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat format = new SimpleDateFormat(TRIPS_TIME_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over.
            format.setLenient(false);
            date = format.parse(str);
        } catch (ParseException ignored) {

        }
        return date;
    }

    /**
     * Returns date/time string converted from <code>Date</code>
     *
     * @param date
     *            Date
     * @return Date/time string converted from <code>Date</code>
     */
    static String getStringFromDate(Date date) {
        if (date == null)
            return null;
        // Writes whole seconds in UTC without the ".000Z" suffix. Milliseconds in the Date are
        // dropped, so a round trip truncates the time to the second.
        SimpleDateFormat format = new SimpleDateFormat(TRIPS_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.isArrivalAlert ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.notificationEnabled ? (byte) 1 : (byte) 0);

        parcel.writeString(this.dateTime);
        parcel.writeInt(this.minuteOfTheDay);

        // An empty collection is written as a null array, matching the null check in the Parcel
        // constructor.
        boolean hasDaysOfTheWeek = this.daysOfTheWeek != null && this.daysOfTheWeek.size() > 0;

        int[] daysOfTheWeekInts = hasDaysOfTheWeek ? new int[this.daysOfTheWeek.size()] : null;
        if (hasDaysOfTheWeek)
        {
            // Copies through toArray because a Collection has no indexed access. The elements must
            // not be null, or unboxing throws.
            Integer[] arrayOfWeek = this.daysOfTheWeek.toArray(new Integer[this.daysOfTheWeek.size()]);
            for (int j = 0; j < this.daysOfTheWeek.size(); j++)
                daysOfTheWeekInts[j] = arrayOfWeek[j];
        }

        parcel.writeIntArray(daysOfTheWeekInts);
        parcel.writeList(this.notificationTimes);
        parcel.writeByte(this.isRecurring ? (byte) 1 : (byte) 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Schedule schedule = (Schedule) other;

        if (isArrivalAlert != schedule.isArrivalAlert) {
            return false;
        }
        if (notificationEnabled != schedule.notificationEnabled) {
            return false;
        }
        if (minuteOfTheDay != schedule.minuteOfTheDay) {
            return false;
        }
        if (isRecurring != schedule.isRecurring) {
            return false;
        }
        // Compares parsed instants, so a value stored with ".000Z" equals the same value stored
        // without it. Two unparseable strings both become null and also compare equal.
        if (getDateFromString(dateTime) != null ? !getDateFromString(dateTime).equals(getDateFromString(schedule.dateTime)) : getDateFromString(schedule.dateTime) != null) {
            return false;
        }
        if (daysOfTheWeek != null ? !daysOfTheWeek.equals(schedule.daysOfTheWeek) : schedule.daysOfTheWeek != null) {
            return false;
        }
        if (notificationTimes != null ? !notificationTimes.equals(schedule.notificationTimes) : schedule.notificationTimes != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = (isArrivalAlert ? 1 : 0);
        result = 31 * result + (notificationEnabled ? 1 : 0);
        // Hashes the parsed instant so the hash stays consistent with equals.
        result = 31 * result + ((getDateFromString(dateTime) != null) ? getDateFromString(dateTime).hashCode() : 0);
        result = 31 * result + minuteOfTheDay;
        result = 31 * result + (daysOfTheWeek != null ? daysOfTheWeek.hashCode() : 0);
        result = 31 * result + (notificationTimes != null ? notificationTimes.hashCode() : 0);
        result = 31 * result + (isRecurring ? 1 : 0);
        return result;
    }

    @Override
    protected final Object clone() {
        Schedule schedule = new Schedule();
        schedule.isArrivalAlert = this.isArrivalAlert;
        schedule.dateTime = this.dateTime != null ? this.dateTime : null;
        schedule.minuteOfTheDay = this.minuteOfTheDay;
        // Copies the lists so the clone does not share them with this object. dateTime is an
        // immutable String and is shared.
        schedule.daysOfTheWeek = this.daysOfTheWeek != null ? new ArrayList<Integer>(this.daysOfTheWeek) : null;
        schedule.notificationEnabled = this.notificationEnabled;
        // The clone always gets a non-null notification list, even when the source list is null.
        schedule.notificationTimes = new ArrayList<Integer>();
        if (this.notificationTimes != null) {
            schedule.notificationTimes.addAll(this.notificationTimes);
        }
        schedule.isRecurring = this.isRecurring;
        return schedule;
    }

    @Override
    public final String toString() {
        String json;
        try {
            // Any exception during serialization becomes a message string, so toString returns
            // text instead of throwing.
            json = new f().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
        return json;
    }

    /**
     * Type of the schedule
     */
    public enum ScheduleType {
        ARRIVAL(true),
        DEPARTURE(false);

        private final boolean value;

        ScheduleType(boolean value) {
            this.value = value;
        }

        /**
         * Returns ScheduleType instance for boolean value
         *
         * @param value
         *            true = ARRIVAL, false = DEPARTURE
         * @return ScheduleType instance
         */
        static ScheduleType fromValue(boolean value) {
            // Uses the same mapping as isArrivalAlert: true is ARRIVAL and false is DEPARTURE.
            return value ? ARRIVAL : DEPARTURE;
        }
    }

    /**
     * Options for creation Notification
     */
    public static class NotificationOptions {

        private boolean enabled;
        private int notificationTime;

        /**
         * Simple Constructor
         *
         * @param enabled
         *            Indicates whether Notification will be sent
         * @param notificationTime
         *            The time (in minutes) prior to trip arrival or departure to send notification
         */
        public NotificationOptions(boolean enabled, int notificationTime) {
            this.enabled = enabled;
            this.notificationTime = notificationTime;
        }

        /**
         * Returns time (in minutes) before event (current time - notificationTime)
         */
        public int getNotificationTime() {
            return notificationTime;
        }

        /**
         * Sets time (in minutes) before event (current time - notificationTime)
         */
        public void setNotificationTime(int notificationTime) {
            this.notificationTime = notificationTime;
        }

        /**
         * Indicates whether Notification is enabled
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Enable or disable Notification
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Options for creation Schedule
     */
    public abstract static class ScheduleOptions {

        private ScheduleType scheduleType;
        private Date dateTime;
        private final boolean isRecurring;

        /**
         * Package-private. isRecurring is final and each subclass fixes it here for the object's
         * lifetime.
         */
        ScheduleOptions(ScheduleType scheduleType, Date date, boolean isRecurring) {
            this.scheduleType = scheduleType;
            this.dateTime = date;
            this.isRecurring = isRecurring;
        }

        /**
         * Returns type of the Schedule
         */
        public ScheduleType getScheduleType() {
            return scheduleType;
        }

        /**
         * Sets type of the Schedule
         */
        public void setScheduleType(ScheduleType scheduleType) {
            this.scheduleType = scheduleType;
        }

        /**
         * Returns date of the Schedule
         **/
        public Date getDateTime() {
            return dateTime;
        }

        /**
         * Sets date of the Schedule
         */
        public void setDateTime(Date date) {
            this.dateTime = date;
        }

        /**
         * Checks if current Schedule is recurring
         *
         * @return true if shedule is recurring, false - otherwise
         */
        public boolean isRecurring() {
            return this.isRecurring;
        }
    }

    /**
     * Converts the days collection to seven 1/0 flags, Sunday first, and back. Example:
     * {Calendar.MONDAY, Calendar.FRIDAY} is written as 0,1,0,0,0,1,0.
     */
    private static final class DaysOfWeekTypeAdapter extends s<Collection<Integer>> {

        private static final Integer[] DAYS_OF_WEEK = new Integer[] {
                Calendar.SUNDAY,
                Calendar.MONDAY,
                Calendar.TUESDAY,
                Calendar.WEDNESDAY,
                Calendar.THURSDAY,
                Calendar.FRIDAY,
                Calendar.SATURDAY
        };

        @Override
        public final void write(com.google.gson.stream.b_2 out, final Collection<Integer> value) throws IOException {
            if (value == null) {
                out.f();
                return;
            }
            out.b();
            for (int i = 0; i < 7; i++) {
                // Values outside Calendar.SUNDAY to Calendar.SATURDAY are not written and are
                // lost. Duplicates collapse into one flag.
                final boolean liked = value.contains(DAYS_OF_WEEK[i]);
                out.a(liked ? 1L : 0L);
            }
            out.c();
        }

        @Override
        public final Collection<Integer> read(final a_2 in) throws IOException {
            Collection<Integer> result;

            if (in.f() == JsonToken.NULL) {
                in.j();
                result = null;
            } else {
                result = new ArrayList<Integer>();
                in.a();
                // Expects exactly seven entries. A non-zero entry at position i adds
                // DAYS_OF_WEEK[i], so the result is in Sunday-to-Saturday order.
                for (int i = 0; i < 7; i++) {
                    if (in.m() != 0) {
                        result.add(DAYS_OF_WEEK[i]);
                    }
                }
                in.b();
            }
            return result;
        }
    }

    /**
     * One Time Schedule Options
     */
    public static final class OneTimeScheduleOptions extends ScheduleOptions {

        /**
         * Simple Constructor
         *
         * @param scheduleType
         *            Schedule type
         * @param date
         *            Schedule Date/Time
         */
        public OneTimeScheduleOptions(ScheduleType scheduleType, Date date) {
            // Passes false, so setScheduleOptions casts this type to OneTimeScheduleOptions.
            super(scheduleType, date, false);
        }
    }

    /**
     * Recurring Schedule Options
     */
    public static final class RecurringScheduleOptions extends ScheduleOptions {

        private Collection<Integer> daysOfWeek;

        /**
         * Simple Constructor
         *
         * @param scheduleType
         *            Schedule type
         * @param date
         *            Schedule Date/Time
         * @param daysOfWeek
         *            Days of the week on which this schedule should start. (1 = Sunday, etc)
         */
        public RecurringScheduleOptions(ScheduleType scheduleType, Date date, Collection<Integer> daysOfWeek) {
            // Passes true, so setScheduleOptions routes this type to the recurring setter.
            super(scheduleType, date, true);
            this.daysOfWeek = daysOfWeek;
        }

        /**
         * Returns the collection of all days of the week when this schedule should be activated or executed
         */
        public final Collection<Integer> getDaysOfWeek() {
            return daysOfWeek;
        }

        /**
         * Set the days of the week on which this schedule should start. (1 = Sunday, etc)
         */
        public final void setDaysOfWeek(Collection<Integer> daysOfWeek) {
            this.daysOfWeek = daysOfWeek;
        }
    }

}
