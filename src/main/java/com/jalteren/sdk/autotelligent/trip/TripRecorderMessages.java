/*
 * Holds the shared string keys, message codes and reason codes for trip recorder messages, all
 * sent under one broadcast action. Message codes run from 0 to 16 with no gaps. The two reason
 * groups each start at 0, so a reason value can only be read against the message it comes with.
 */
package com.jalteren.sdk.autotelligent.trip;

import com.jalteren.sdk.proguard.Keep;

@Keep
/* package */ class TripRecorderMessages {
    public static final String BROADCAST_ACTION = "com.jalteren.sdk.autotelligent.trip.MESSAGE";

    public static final String EXTRA_MESSAGE = "_message";
    public static final String EXTRA_GEOFENCE_ID = "_geofence_id";
    public static final String EXTRA_LOCATION = "_location";
    public static final String EXTRA_ACTIVITY = "_activity";
    public static final String EXTRA_REASON = "_reason";
    public static final String EXTRA_COUNT = "_count";

    /**
     * Delete reasons: TripSyncTask passes these to dispatchTripDelete after vetoes, after
     * abandoned-trip cleanup and after a successful upload.
     */
    public static final int REASON_TRIP_DELETE_VETO = 0;
    public static final int REASON_TRIP_DELETE_ABANDONED = 1;
    public static final int REASON_TRIP_DELETE_UPLOADED = 2;

    /**
     * Abandon reasons reuse 0 and 1, so REASON_ABANDON_ABORT has the same value as
     * REASON_TRIP_DELETE_ABANDONED.
     */
    public static final int REASON_ABANDON_NEW_SESSION = 0;
    public static final int REASON_ABANDON_ABORT = 1;

    public static final int MSG_BUFFER_WRITE = 0;
    public static final int MSG_RECORD_WRITE = 1;
    public static final int MSG_TRIP_START = 2;
    public static final int MSG_TRIP_END = 3;
    public static final int MSG_TRIP_RESUME = 4;
    public static final int MSG_TRIP_ABANDON = 5;
    public static final int MSG_TRIP_DELETE = 6;
    public static final int MSG_TRIP_VETO = 7;
    public static final int MSG_TRIP_UPLOAD = 8;
    public static final int MSG_ACTIVITY_CHANGE = 9;
    public static final int MSG_LOCATION_CHANGE = 10;
    public static final int MSG_GEOFENCE_SET = 11;
    public static final int MSG_GEOFENCE_DELETE = 12;
    public static final int MSG_GEOFENCE_ENTER = 13;
    public static final int MSG_GEOFENCE_EXIT = 14;
    public static final int MSG_BLUETOOTH_HFP_CONNECTED = 15;
    public static final int MSG_BLUETOOTH_HFP_DISCONNECTED = 16;
}
