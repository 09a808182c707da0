package com.samsung.android.app.spage.card.calendar.data;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar.ScheduleEntry;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * A calendar event as the calendar card's pages show it: a copy of the calendar's entry, its times
 * read as days, and its place as coordinates (looked up from the place's text, once).
 */
public class CalendarEventInfo {

    private final ScheduleEntry.ScheduleItem item;
    private double[] coordinates;

    public CalendarEventInfo(ScheduleEntry.ScheduleItem item) throws CloneNotSupportedException {
        this.item = item.clone();
    }

    public String getTitle(Context context) {
        return item.title;
    }

    public String getLocation() {
        return item.location;
    }

    public long getStartTime() {
        return item.startTime;
    }

    public long getEndTime() {
        return item.endTime;
    }

    public boolean isAllDay() {
        return item.allDay;
    }

    /** Whether the event, not marked all-day, runs from a midnight to a later midnight. */
    public boolean coversWholeDay() {
        return isEndTimeValid() && item.endTime > item.startTime
                && startOfDay(item.startTime) == item.startTime && startOfDay(item.endTime) == item.endTime;
    }

    /** Whether the event starts and ends on the same day. */
    public boolean isSameDay() {
        return !isEndTimeValid() || startOfDay(item.startTime) == startOfDay(item.endTime);
    }

    /** Whether the event has an end of its own to show: one later than its start, on the same day. */
    public boolean isEndTimeShown() {
        return item.endTime > item.startTime && isSameDay();
    }

    /** Whether the calendar gives the event an end, not before its start. */
    public boolean isEndTimeValid() {
        return item.endTime > 0 && item.endTime >= item.startTime;
    }

    public double getLatitude() {
        return resolveCoordinates()[0];
    }

    public double getLongitude() {
        return resolveCoordinates()[1];
    }

    /** The place's coordinates by the platform's geocoder; 0, 0 where it finds none. */
    private synchronized double[] resolveCoordinates() {
        if (coordinates == null) {
            coordinates = new double[2];
            if (!TextUtils.isEmpty(item.location) && Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(AppContext.get()).getFromLocationName(item.location, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        coordinates[0] = addresses.get(0).getLatitude();
                        coordinates[1] = addresses.get(0).getLongitude();
                    }
                } catch (IOException e) {
                    AppLog2.error("CalendarEventInfo", e, "geocode failed", item.location);
                }
            }
        }
        return coordinates;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
