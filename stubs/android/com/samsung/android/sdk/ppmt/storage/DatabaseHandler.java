// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// The store holds nothing: every read is empty and there is nothing to delete or mark.
package com.samsung.android.sdk.ppmt.storage;

import android.content.Context;

import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.data.DataSender.DataEntry;
import com.samsung.android.sdk.ppmt.data.DataSender.UpdateData;

import java.util.ArrayList;

public class DatabaseHandler {
    public static DatabaseHandler open(Context context) {
        return new DatabaseHandler();
    }

    /** The state of the card of a message; null, as no card is stored. */
    public CardState getCardState(String messageId) {
        return null;
    }

    public ArrayList<DataEntry> getLocationData() {
        return new ArrayList<>();
    }

    public ArrayList<DataEntry> getIapData() {
        return new ArrayList<>();
    }

    public ArrayList<DataEntry> getAppUsageData() {
        return new ArrayList<>();
    }

    public ArrayList<DataEntry> getHistoryData(String type) {
        return new ArrayList<>();
    }

    public long getUpdatedDataCount() {
        return 0;
    }

    public ArrayList<UpdateData> getUpdatedData() {
        return new ArrayList<>();
    }

    public ArrayList<UpdateData> getRegistrationData() {
        return new ArrayList<>();
    }

    public ArrayList<UpdateData> getMandatoryData() {
        return new ArrayList<>();
    }

    public void deleteTrackingDataUpTo(long rowId) {
    }

    public void deleteHistoryUpTo(long rowId) {
    }

    public void markUpdatedDataSent(ArrayList<UpdateData> data) {
    }

    public void close() {
    }
}
