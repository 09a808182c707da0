package com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;

/** Reads the events of the device's calendar (the calendar provider). */
public final class ScheduleSource {

    private static final ScheduleSource INSTANCE = new ScheduleSource();

    private static final String[] PROJECTION = {
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.EVENT_LOCATION
    };

    private ScheduleSource() {
    }

    public static ScheduleSource getInstance() {
        return INSTANCE;
    }

    /** The event with this id, or null where there is none or the calendar may not be read. */
    public ScheduleEntry.ScheduleItem getEvent(long eventId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        try (Cursor cursor = AppContext.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new ScheduleEntry.ScheduleItem(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
                    cursor.getLong(3), cursor.getInt(4) != 0, cursor.getString(5));
        } catch (SecurityException e) {
            AppLog2.error("ScheduleSource", e, "no calendar permission");
            return null;
        }
    }
}
