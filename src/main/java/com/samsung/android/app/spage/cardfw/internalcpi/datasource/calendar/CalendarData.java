/*
 * Mutable holder for one calendar event, filled and read through plain setters and getters.
 * toString prints every field for logging but passes the location through Logger.mask before
 * printing it.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.log.Logger;

@Keep
public class CalendarData {

    private String mEventId;
    private String mEventTitle;
    /**
     * The start and end times are longs stored exactly as given; their unit comes from the caller,
     * and nothing here compares start with end.
     */
    private long mEventStartTime;
    /**
     * Caller-supplied text form of the start time, kept next to the raw value. Its setter does not
     * derive it from mEventStartTime, so the two differ if only one of them is updated.
     */
    private String mConvertedEventStartTime;
    private long mEventEndTime;
    /**
     * The all-day flag is kept as an int, not a boolean, and isAllDay returns it unchanged; the
     * caller decides what each value means.
     */
    private int mIsAllDay;
    private String mLocation;

    public String getEventId() {
        return mEventId;
    }

    public String getEventTitle() {
        return mEventTitle;
    }

    public long getEventStartTime() {
        return mEventStartTime;
    }

    public String getConvertedEventStartTime() {
        return mConvertedEventStartTime;
    }

    public long getEventEndTime() {
        return mEventEndTime;
    }

    public int isAllDay() {
        return mIsAllDay;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setEventTitle(String eventTitle) {
        mEventTitle = eventTitle;
    }

    public void setEventStartTime(long startTime) {
        mEventStartTime = startTime;
    }

    public void setConvertedEventStartTime(String startTime) {
        mConvertedEventStartTime = startTime;
    }

    public void setEventEndTime(long endTime) {
        mEventEndTime = endTime;
    }

    public void setIsAllDay(int isAllDay) {
        mIsAllDay = isAllDay;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    /**
     * Each label is preceded by a space and null fields print as "null". For example, id 7 and
     * title Lunch give CalendarData{ mEventId: 7 mEventTitle: Lunch and so on, with the location
     * shown only in its masked form.
     */
    @Override
    public String toString() {
        return "CalendarData{" +
                " mEventId: " + mEventId +
                " mEventTitle: " + mEventTitle +
                " mEventStartTime: " + mEventStartTime +
                " mConvertedEventStartTime: " + mConvertedEventStartTime +
                " mEventEndTime: " + mEventEndTime +
                " mIsAllDay: " + mIsAllDay +
                " mLocation: " + Logger.mask(mLocation) +
                '}';
    }
}
