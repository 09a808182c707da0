/*
 * Uploads locally collected data to the server and schedules retries when a send fails. Each
 * public sender checks module state, reads pending rows from the database, builds a JSON body and
 * sends it through NetworkClient with 60 as the last argument. On success the sent rows are
 * deleted or marked sent so they are not sent again. On failure a retry job of the same type is
 * queued 180 seconds later with "is_retry" set, and a retry count stored in PpmtPreferences caps
 * the retries. UpdateData and DataEntry carry database rows into the body builders.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.ppmt.PpmtCore;
import com.samsung.android.sdk.ppmt.job.JobActions;
import com.samsung.android.sdk.ppmt.network.NetworkClient;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.ppmt.network.request.TrackingRequest;
import com.samsung.android.sdk.ppmt.network.request.UpdateRequest;
import com.samsung.android.sdk.ppmt.storage.DatabaseHandler;
import com.samsung.android.sdk.ppmt.storage.PpmtPreferences;
import com.samsung.android.sdk.ppmt.common.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSender {
    private static final String logTag = DataSender.class.getSimpleName();

    /**
     * Send tracking data (location, iap, app usage data) to the server.
     * @param retry whether this transmission is a retry
     */
    public static void sendTrackingData(Context context, boolean retry) {
        if (!PpmtCore.isAvailable(context)) {
            Logger.error(logTag, "tracking data send. not initialized or tnc agreement is false.");
            return;
        }
        if (retry) {
            Logger.debug(logTag, "retry send tracking data.");
        }
        DatabaseHandler dbHandler = DatabaseHandler.open(context);
        if (dbHandler == null) {
            Logger.error(logTag, "send tracking data. db handler returns null.");
            return;
        }

        // Each last row id starts at -1, so an empty list never raises the maximum taken below.
        long lastLocDbRowId = -1;
        long lastIapDbRowId = -1;
        long lastUsageDbRowId = -1;

        ArrayList<DataEntry> locData = dbHandler.getLocationData();
        ArrayList<DataEntry> iapData = dbHandler.getIapData();
        ArrayList<DataEntry> appUsageData = dbHandler.getAppUsageData();

        // All three lists are read before the dereg check. In dereg state, or when all three lists
        // are empty, nothing is sent and the handle is closed before returning.
        if (PpmtPreferences.getInstance(context).isDeregistered()) {
            Logger.debug(logTag, "sendTracking data. dereg state.");
            dbHandler.close();
            return;
        } else {
            if (locData.size() + iapData.size() + appUsageData.size() <= 0) {
                Logger.debug(logTag, "no tracking data to send.");
                dbHandler.close();
                return;
            }
        }

        // Location rows and IAP rows are each spliced into a single object, and app usage rows
        // into an array. A key is added only for a non-empty list, so a body with only usage rows
        // carries just "uc".
        final JSONObject jsonLoc = buildTrackingJson(locData);
        final JSONObject jsonIap = buildIapJson(iapData);
        final JSONArray jsonUsage = buildAppUsageArray(appUsageData);
        JSONObject data = new JSONObject();
        try {
            if (locData.size() > 0) data.put("loc", jsonLoc);
            if (iapData.size() > 0) data.put("iap", jsonIap);
            if (appUsageData.size() > 0) data.put("uc", jsonUsage);
        } catch (JSONException e) {
            Logger.warning(logTag, "get tracking data error. " + e.toString());
        }

        if (locData.size() > 0) lastLocDbRowId = locData.get(locData.size() - 1).rowId;
        if (iapData.size() > 0) lastIapDbRowId = iapData.get(iapData.size() - 1).rowId;
        if (appUsageData.size() > 0) lastUsageDbRowId = appUsageData.get(appUsageData.size() - 1).rowId;
        // The largest last row id of the three lists bounds the delete after a successful send.
        // For example, location ending at row 10, no IAP rows (-1) and usage ending at row 7 give
        // 10, and tracking data up to row 10 is deleted.
        long maxRowId = Math.max(Math.max(lastLocDbRowId, lastIapDbRowId), lastUsageDbRowId);

        TrackingRequest request = new TrackingRequest(context, data);
        NetworkResult r = NetworkClient.send(context, request, 60);
        if (r.success) {
            Logger.debug(logTag, "tracking data sending succeeded. Code:" + r.code + ", Message:" + r.message);
            dbHandler.deleteTrackingDataUpTo(maxRowId);
            SendEventLogger.logEvent(context, "send_collected_data");
        } else {
            Logger.error(logTag, "tracking data sending failed. Code:" + r.code + ", Message:" + r.message);
            // A code that isRetryableError rejects schedules no retry. The rows stay in the
            // database for a later send.
            if (isRetryableError(r.code)) {
                retryTrackingData(context, retry);
            }
        }
        // The handle is closed on both outcomes; the early returns above close it themselves.
        dbHandler.close();

    }

    /**
     * Send updated data (basic data, custom data, start history) to the server.
     * @param retry whether this transmission is a retry
     */
    public static void sendUpdatedData(Context context, boolean retry) {
        if (!PpmtCore.isAvailable(context)) {
            Logger.error(logTag, "updated data send. not initialized or tnc agreement is false.");
            return;
        }
        if (retry) {
            Logger.debug(logTag, "retry send updated data.");
        }
        DatabaseHandler dbHandler = DatabaseHandler.open(context);
        if (dbHandler == null) {
            Logger.error(logTag, "send updated data. db handler returns null.");
            return;
        }

        // A send happens when there are updated rows, start history rows, or the update-required
        // preference is set even with nothing pending. Only when all three are absent does the
        // method stop.
        long updateCount =  dbHandler.getUpdatedDataCount();
        ArrayList<DataEntry> startData =  dbHandler.getHistoryData("start");
        PpmtPreferences p = PpmtPreferences.getInstance(context);

        if (p.isDeregistered()) {
            Logger.debug(logTag, "send updated data. dereg state.");
            dbHandler.close();
            return;
        } else {
            if (updateCount <= 0 && startData.size() <= 0 && !p.isUpdateRequired()) {
                Logger.debug(logTag, "no updated data to send.");
                dbHandler.close();
                return;
            }

            // The full updated rows are read only after the gate, because the count is enough to
            // decide whether to send.
            ArrayList<UpdateData> updatedData = dbHandler.getUpdatedData();

            final JSONObject data = buildUpdatedDataBody(context, updatedData, startData, false);

            UpdateRequest request = new UpdateRequest(context, data);
            NetworkResult r = NetworkClient.send(context, request, 60);
            if (r.success) {
                Logger.debug(logTag, "updated data sending succeeded. Code:" + r.code + ", Message:" + r.message);
                // On success, a set full-sync flag is cleared and the last sync time is stamped
                // with the current time. The update-required flag is always cleared, so a forced
                // empty update is not repeated.
                if (p.isFullSyncRequired()) {
                    p.setLastSyncTime(System.currentTimeMillis());
                    p.setFullSyncRequired(false);
                }
                p.setUpdateRequired(false);

                dbHandler.markUpdatedDataSent(updatedData);
                // Start history is deleted up to the row id of the last start entry that was sent.
                if (startData.size() > 0) dbHandler.deleteHistoryUpTo(startData.get(startData.size() - 1).rowId);
                SendEventLogger.logEvent(context, "send_updated_data");
            } else {
                Logger.error(logTag, "updated data sending failed. Code:" + r.code + ", Message:" + r.message);
                if (isRetryableError(r.code)) {
                    retryUpdatedData(context, retry);
                }
            }
            dbHandler.close();
        }
    }



    /**
     * Send registration data to the server.
     * @param retry whether this transmission is a retry
     */
    public static void sendForceRegData(Context context, boolean retry) {
        if (!PpmtCore.isAvailable(context)) {
            Logger.error(logTag, "cannot send reg data. tncAgree : false");
            return;
        }
        PpmtPreferences p = PpmtPreferences.getInstance(context);
        if (p.isDeregistered()) {
            Logger.debug(logTag, "cannot send reg data. dereg state");
        } else {
            DatabaseHandler dbHandler = DatabaseHandler.open(context);
            if (dbHandler == null) {
                Logger.error(logTag, "cannot send reg data. db null");
            } else {
                try {
                    // Registration rows take the place of the updated rows in the body. Pending
                    // start history is still attached and deleted on success, as in
                    // sendUpdatedData.
                    ArrayList<UpdateData> regIds = dbHandler.getRegistrationData();
                    if (regIds == null) {
                        Logger.error(logTag, "fail to send force-reg. update data empty");
                        // This early return still closes the handle through the finally block
                        // below.
                        return;
                    }

                    ArrayList<DataEntry> emptyStartData =  dbHandler.getHistoryData("start");
                    final JSONObject data = buildUpdatedDataBody(context, regIds, emptyStartData, false);
                    UpdateRequest request = new UpdateRequest(context, data);
                    NetworkResult response = NetworkClient.send(context, request, 60);

                    if (response.success) {
                        Logger.debug(logTag, "send force-reg success. code:" + response.code + ", msg:" + response.message);
                        dbHandler.markUpdatedDataSent(regIds);
                        if (emptyStartData.size() > 0) {
                            dbHandler.deleteHistoryUpTo(emptyStartData.get(emptyStartData.size() - 1).rowId);
                        }
                        SendEventLogger.logEvent(context, "send_force_reg");
                        // A successful force-reg always stamps the last sync time and does not
                        // look at the full-sync flag.
                        p.setLastSyncTime(System.currentTimeMillis());
                        p.setUpdateRequired(false);
                    } else {
                        Logger.error(logTag, "fail to send force-reg. code:" + response.code + ", msg:" + response.message);
                        if (isRetryableError(response.code)) {
                            retryForceReg(context, retry);
                        }
                    }
                } finally {
                    dbHandler.close();
                }
            }
        }
    }

    /**
     * Send dereg signal with mandatory data to the server
     * @param retry whether this transmission is a retry
     */
    public static void sendDeregData(Context context, boolean retry) {
        // This sender is gated only by the dereg-sent flag, with no availability or dereg-state
        // check. Once a send succeeds, the flag makes later calls return at once.
        PpmtPreferences pref = PpmtPreferences.getInstance(context);
        if (pref.isDeregSent()) {
            return;
        }
        DatabaseHandler dbHandler = DatabaseHandler.open(context);
        if (dbHandler == null) {
            Logger.error(logTag, "send dereg. db handler returns null.");
            return;
        }

        final ArrayList<UpdateData> mandatoryData =  dbHandler.getMandatoryData();
        // The handle is closed right after reading, before the network call.
        dbHandler.close();
        if (mandatoryData == null) {
            Logger.error(logTag, "send dereg. mandatory data is null.");
        } else {
            // Add "deregi" with true value in basic json data for dereg
            final JSONObject jsonData = buildUpdatedDataBody(context, mandatoryData, null, true);

            // With null start data the body has no "start" entry.
            UpdateRequest request = new UpdateRequest(context, jsonData);
            NetworkResult r = NetworkClient.send(context, request, 60);
            if (r.success) {
                Logger.debug(logTag, "dereg success.");
                SendEventLogger.logEvent(context, "send_dereg");
                pref.setDeregSent(true);

                SendEventLogger.onDeregistered(context);

            } else {
                Logger.error(logTag, "dereg fail. Code:" + r.code + ", Message:" + r.message);
                // Every failure here schedules a retry, without consulting isRetryableError.
                retryDereg(context, retry);
            }
        }
    }


    /**
     * Builds the update body. "basics" comes from rows in category "bs" and "customs" from rows in
     * "cs"; rows in other categories are dropped. The body also gets "dts" as the current time in
     * milliseconds and "start" from the start history. Because "deregi" is always put into basics
     * and "bAgreement" is forced into customs, both sections are always present. Any exception,
     * including a non-numeric start entry, stops the filling, and the body built so far is
     * returned.
     */
    private static JSONObject buildUpdatedDataBody(Context context, ArrayList<UpdateData> updateData,
                                            ArrayList<DataEntry> startData, boolean dereg) {
        JSONObject data = new JSONObject();
        JSONObject basicObj = new JSONObject();
        JSONObject customObj = new JSONObject();
        JSONArray startArray = new JSONArray();
        try {
            // "deregi" is set before the rows are applied, so a "bs" row with the same key
            // replaces it.
            basicObj.put("deregi", String.valueOf(dereg));
            for (UpdateData u : updateData) {
                switch (u.category) {
                    case "bs":
                        basicObj.put(u.key, u.value);
                        break;
                    case "cs":
                        customObj.put(u.key, u.value);
                        break;
                }
            }

            // Force setting customs. If the agreement value is missing, set as false
            if (!customObj.has("bAgreement")) {
                customObj.put("bAgreement", String.valueOf(false));
            }
            // Set agreement date from prefs
            if (!customObj.has("bAgreementDate")) {
                String tAgreeDate = PpmtPreferences.getInstance(context).getAgreementDate();
                customObj.put("bAgreementDate", tAgreeDate);
            }

            if (basicObj.length() > 0) data.put("basics", basicObj);
            if (customObj.length() > 0) data.put("customs", customObj);
            data.put("dts", String.valueOf(System.currentTimeMillis()));

            if (startData != null) {
                // Only entries of type "start" are added, each with its content parsed as a long.
                // For example, content "42" becomes the number 42.
                for (DataEntry e : startData) {
                    switch (e.type) {
                        case "start":
                            startArray.put(Long.parseLong(e.content));
                            break;
                    }
                }

                // "start" is added whenever the list is non-empty. If no entry has type "start",
                // it holds an empty array.
                if (startData.size() > 0) data.put("start", startArray);
            }
        } catch (Exception e) {
            Logger.error(logTag, "json parsing error. getUpdatedDataBody. " + e.toString());
        }
        return data;
    }

    /**
     * Convert tracking data in db rows into one json object form
     * @param entries tracking data
     * @return json object
     */
    private static JSONObject buildTrackingJson(ArrayList<DataEntry> entries) {
        StringBuilder json = new StringBuilder("{");
        String conjunction = "";
        for (DataEntry e : entries) {
            json.append(conjunction).append(e.content);
            conjunction = ",";
        }
        json.append("}");

        JSONObject dataJson;
        try {
            dataJson = new JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            dataJson = new JSONObject();
        }
        return dataJson;
    }

    /**
     * Splices IAP rows the same way as buildTrackingJson, with the same all-or-nothing result on a
     * parse error.
     */
    private static JSONObject buildIapJson(ArrayList<DataEntry> entries) {
        StringBuilder json = new StringBuilder("{");
        String conjunction = "";
        for (DataEntry e : entries) {
            json.append(conjunction).append(e.content);
            conjunction = ",";
        }
        json.append("}");

        JSONObject dataJson;
        try {
            dataJson = new JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            dataJson = new JSONObject();
        }
        return dataJson;
    }

    /**
     * Each row holds a whole JSON object. A row that fails to parse is skipped with a warning, and
     * the other rows are kept. A null content becomes "", which fails to parse and is skipped.
     */
    private static JSONArray buildAppUsageArray(ArrayList<DataEntry> entries) {
        JSONArray array = new JSONArray();
        JSONObject addedJson;
        for (DataEntry e : entries) {
            try {
                String json = e.content == null ? "" : e.content;
                addedJson = new JSONObject(json);
                array.put(addedJson);
            } catch (JSONException error) {
                Logger.warning(logTag, "getAppUsageDataArray json error. ");
                error.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Only codes 462 and 560 stop retries; any other code returns true.
     */
    private static boolean isRetryableError(int errorCode) {
        switch (errorCode) {
            case 462:
            case 560:
                return false;
        }
        return true;
    }

    /**
     * Retry updated data (basic data, custom data, start history) for 3 times
     * @param isRetry whether the transmission is a retry
     */
    private static void retryUpdatedData(Context context, boolean isRetry) {
        PpmtPreferences db = PpmtPreferences.getInstance(context);
        // A failed first send sets the count to 0, and each failed retry adds one. The job is
        // rescheduled while the count stays below 3: first send fails gives 0, retry 1 fails gives
        // 1, retry 2 fails gives 2, retry 3 fails gives 3 and stops. That allows at most three
        // retries.
        int retryCount = (isRetry) ? db.getUpdatedDataRetryCount() + 1 : 0;
        if (isRetry) Logger.debug(logTag, "send updated data retry count : " + retryCount);
        db.setUpdatedDataRetryCount(retryCount);
        if (retryCount >= 3) {
            Logger.debug(logTag, "over max retry : send updated data");
        } else {
            // Reserve next posting
            final JobActions request = new JobActions.JobRequestBuilder()
                    .setType(JobActions.JobTask.SEND_UPDATED_DATA)
                    .putBoolean("is_retry", true)
                    .build();
            // 180 * 1000 milliseconds puts the retry three minutes after the current time.
            JobActions.getScheduler().schedule(context, request, (System.currentTimeMillis() + 180 * 1000));
        }
    }

    /**
     * Retry tracking data (location, iap, app usage data) for 3 times
     * @param isRetry whether the transmission is a retry
     */
    private static void retryTrackingData(Context context, boolean isRetry) {
        PpmtPreferences db = PpmtPreferences.getInstance(context);
        // Counts the same way as retryUpdatedData but with its own stored counter, so tracking
        // retries never use up update retries.
        int retryCount = (isRetry) ? db.getTrackingRetryCount() + 1 : 0;
        if (isRetry) Logger.debug(logTag, "send tracking data retry count : " + retryCount);
        db.setTrackingRetryCount(retryCount);
        if (retryCount >= 3) {
            Logger.debug(logTag, "over max retry : send tracking data");
        } else {
            // Reserve next posting
            final JobActions request = new JobActions.JobRequestBuilder()
                    .setType(JobActions.JobTask.SEND_TRACKING_DATA)
                    .putBoolean("is_retry", true)
                    .build();
            JobActions.getScheduler().schedule(context, request, (System.currentTimeMillis() + 180 * 1000));
        }
    }

    /**
     * Retry dereg call for 3 times
     * @param isRetry whether the transmission is a retry
     */
    private static void retryDereg(Context context, boolean isRetry) {
        final PpmtPreferences db = PpmtPreferences.getInstance(context);
        // Counts the same way, with the same three-minute spacing, using the dereg counter.
        final int retryCount = (isRetry) ? db.getDeregRetryCount() + 1 : 0;
        if (isRetry) Logger.debug(logTag, "dereg retry count : " + retryCount);
        db.setDeregRetryCount(retryCount);
        if (retryCount >= 3) {
            Logger.debug(logTag, "over max retry : dereg");
        } else {
            // Reserve next posting
            final JobActions request = new JobActions.JobRequestBuilder()
                    .setType(JobActions.JobTask.SEND_DEREG_REQUEST)
                    .putBoolean("is_retry", true)
                    .build();
            JobActions.getScheduler().schedule(context, request, (System.currentTimeMillis() + 180 * 1000));
        }
    }

    /**
     * Retry force-reg call for 3 times
     * @param isRetry whether the transmission is a retry
     */
    private static void retryForceReg(Context context, boolean isRetry) {
        PpmtPreferences db = PpmtPreferences.getInstance(context);
        // Counts the same way, using the force-reg counter.
        final int retryCount = (isRetry) ? db.getForceRegRetryCount() + 1 : 0;
        if (isRetry) Logger.debug(logTag, "force-reg retry count : " + retryCount);
        db.setForceRegRetryCount(retryCount);
        if (retryCount >= 3) {
            Logger.debug(logTag, "over max retry : force-reg");
        } else {
            // Reserve next posting
            final JobActions request = new JobActions.JobRequestBuilder()
                    .setType(JobActions.JobTask.SEND_FORCE_REG_DATA)
                    .putBoolean("is_retry", true)
                    .build();
            JobActions.getScheduler().schedule(context, request, (System.currentTimeMillis() + 180 * 1000));
        }
    }

    /**
     * One key, value and category row. The category selects "basics" ("bs") or "customs" ("cs") in
     * the update body, and any other category is dropped. It is Parcelable, so it can be carried
     * in a Bundle or Intent.
     */
    public static class UpdateData implements Parcelable {
        public String key;
        public String value;
        public String category;

        public UpdateData(String key, String value, String attribute) {
            // A missing key discards the value
            if (key == null) value = "";
            // A null value or attribute becomes an empty string. The key is kept as given, so it
            // may still be null.
            if (value == null) value = "";
            if (attribute == null) attribute = "";
            this.key = key;
            this.value = value;
            this.category = attribute;
        }

        /**
         * The fields are read in the same order writeToParcel writes them: key, value, category.
         */
        protected UpdateData(Parcel in) {
            key = in.readString();
            value = in.readString();
            category = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(category);
        }

        public static final Creator<UpdateData> CREATOR = new Creator<UpdateData>() {
            @Override
            public UpdateData createFromParcel(Parcel in) {
                return new UpdateData(in);
            }

            @Override
            public UpdateData[] newArray(int size) {
                return new UpdateData[size];
            }
        };
    }

    /**
     * One database row. rowId is the bound passed to the delete-up-to calls, type decides how
     * buildUpdatedDataBody treats the row, and content holds a key:value fragment, a whole JSON
     * object or number text, depending on which builder reads it.
     */
    public static class DataEntry {
        public long rowId;
        public String type;
        public String content;

        public DataEntry(long rowId, String type, String content) {
            this.rowId = rowId;
            this.type = type;
            this.content = content;
        }
    }

}
