/*
 * Supplies the before-bedtime hooks for TpoEventReceiver: a static window from 20:00 to 23:59,
 * three card ids, the BEFORE_BEDTIME type and a check of the newest sleep event in the TPO
 * provider.
 */
package com.samsung.android.app.spage.receiver.rubin;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.samsung.android.app.spage.cardfw.cpi.tpo.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.tpo.provider.TpoEventContract;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Calendar;

public final class BeforeBedTimeEventReceiver extends TpoEventReceiver {
    /**
     * The same array is returned on every call, so a caller that changes it changes it for all
     * later calls.
     */
    private static final int[] cardIds = {
            201,
            901,
            400
    };

    @Override
    protected boolean isValidStaticTime() {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppLog2.debug("BeforeBedTimeEventReceiver", "isValidStaticTime", hourOfDay);
        // Hours 20 to 23 pass: 21:30 gives 21 and true, while 00:15 gives 0 and false. HOUR_OF_DAY
        // never reaches 24, so the upper bound just closes the range at midnight.
        return (hourOfDay >= 20) && (hourOfDay < 24);
    }

    @Override
    protected int[] getCardIds() {
        return cardIds;
    }

    @Override
    protected PlaceType getEventType() {
        return PlaceType.BEFORE_BEDTIME;
    }

    @Override
    protected boolean hasTpoEvent(Context context, PlaceType eventType) {
        AppLog2.debug("BeforeBedTimeEventReceiver", "queryTpoEventExist",
                eventType, TimeUtils.formatTime(System.currentTimeMillis()));

        // Sorting by start_time descending with LIMIT 1 keeps only the latest sleep event, and
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(TpoEventContract.SleepEvents.CONTENT_URI,
                new String[]{"sleep_event_category"},
                null, null, "start_time DESC LIMIT 1")) {

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("sleep_event_category");
                String eventState = cursor.getString(columnIndex);
                AppLog2.debug("BeforeBedTimeEventReceiver", "eventState", eventState);
                // True only when that latest category equals the event type's toString; a null
                // category, an empty table, a null cursor or an SQLException all end in false.
                return eventType.toString().equals(eventState);
            }
        } catch (SQLException e) {
            AppLog2.error("BeforeBedTimeEventReceiver", "queryTpoEventExist", e);
        }
        return false;
    }
}
