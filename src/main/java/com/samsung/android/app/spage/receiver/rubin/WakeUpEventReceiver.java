/*
 * Supplies the wake-up hooks for TpoEventReceiver: a static window from 06:00 to 09:59, three card
 * ids, the WAKEUP type and a check of the newest wake-up event in the TPO provider.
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

public class WakeUpEventReceiver extends TpoEventReceiver {
    /**
     * The same array is returned on every call, so a caller that changes it changes it for all
     * later calls.
     */
    private static final int[] cardIds = {
            2200,
            1301,
            201
    };

    @Override
    protected boolean isValidStaticTime() {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppLog2.debug("WakeUpEventReceiver", "isValidStaticTime", hourOfDay);
        // Hours 6 to 9 pass: 07:40 gives 7 and true, while 10:05 gives 10 and false.
        return (hourOfDay >= 6) && (hourOfDay < 10);
    }

    @Override
    protected int[] getCardIds() {
        return cardIds;
    }

    @Override
    protected PlaceType getEventType() {
        return PlaceType.WAKEUP;
    }

    @Override
    protected boolean hasTpoEvent(Context context, PlaceType eventType) {
        AppLog2.debug("WakeUpEventReceiver", "queryTpoEventExist",
                eventType, TimeUtils.formatTime(System.currentTimeMillis()));

        // Sorting by wakeup_timestamp descending with LIMIT 1 keeps only the latest wake-up event,
        // and try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(TpoEventContract.WakeUpEvents.CONTENT_URI,
                new String[]{"wakeup_event_category"},
                null, null, "wakeup_timestamp DESC LIMIT 1")) {

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("wakeup_event_category");
                String eventState = cursor.getString(columnIndex);
                AppLog2.debug("WakeUpEventReceiver", "eventState", eventState);
                // True only when that latest category equals the event type's toString; a null
                // category, an empty table, a null cursor or an SQLException all end in false.
                return eventType.toString().equals(eventState);
            }
        } catch (SQLException e) {
            AppLog2.error("WakeUpEventReceiver", "queryTpoEventExist", e);
        }
        return false;
    }

}
