/*
 * Static helpers around the clients upload: reading and writing app filters and referrers in
 * SmpDatabase, wiping data, and deciding when an upload runs. Timing rests on the last upload try
 * time in preferences plus a period, and scheduleUploadIfNeeded either sends at once through
 * uploadNow or sets an alarm. startInitialUpload runs an upload right away on the calling thread,
 * choosing SmpIdRequest or WebIdRequest by isUploadRequired. The static clientsUploading flag
 * marks that run so that guarded uploadNow calls skip while it is active.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.CallResult;
import com.samsung.android.sdk.smp.SmpExceptions;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.network.NetworkErrors;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.MarketingHelper;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import java.util.Map;
import java.util.Random;

public abstract class UploadClientsHelper {
    public static final String TAG = "f";

    /**
     * Set only around the synchronous upload in startInitialUpload; uploadNow checks it only when
     * called with guarded set to true.
     */
    public static boolean clientsUploading = false;

    public static void setClientsUploading(boolean uploading) {
        clientsUploading = uploading;
    }

    public static boolean isClientsUploading() {
        return clientsUploading;
    }

    /**
     * A test device name forces 60 minutes; otherwise the stored upload delay, which parseConfig
     * fills from the config's uploadperiod, is converted from minutes to milliseconds.
     */
    public static long getActivePeriodMillis(Context context) {
        long periodMinutes = TestModeChecker.hasTestDeviceName()
                ? 60L
                : SmpPreferences.getInstance(context).getUploadDelay();

        return periodMinutes * TimeConstants.MINUTE_MILLIS;
    }

    /**
     * Counts from the last upload attempt, not the last success: a try at T with an upload delay
     * of 60 minutes makes the next upload due at T plus 60 minutes.
     */
    public static long getNextUploadTime(Context context) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);
        return preferences.getLastUploadTryTime() + getActivePeriodMillis(context);
    }

    /**
     * False until a first upload time above zero is stored and, for the SPP package, until a
     * random smpid has been generated. startInitialUpload uses a false result to pick the initial
     * SmpIdRequest.
     */
    public static boolean isUploadRequired(Context context) {
        SmpPreferences preferences = SmpPreferences.getInstance(context);

        if (preferences.getSmpFirstUploadTime() <= 0) {
            return false;
        }

        if (DeviceUtil.isSppPackage(context) && !preferences.isRandomSmpidGenerated()) {
            return false;
        }

        return true;
    }

    /**
     * Never returns null; the caller owns the returned instance and must release it.
     */
    public static SmpDatabase getDatabase(Context context, String methodName) throws SmpExceptions.DatabaseException {
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.warning(TAG, methodName + " error. db null");
            throw new SmpExceptions.DatabaseException("database open failed");
        }
        return db;
    }

    /**
     * A null or empty value clears the filter instead of storing it; clearAppFilter opens and
     * releases its own database instance. A failed add throws DatabaseException.
     */
    public static void applyAppFilter(Context context, SmpDatabase db, String key, String value) throws SmpExceptions.DatabaseException {
        if (TextUtils.isEmpty(value)) {
            SmpLog.debug(TAG, "setAppFilterData. value is empty. change to clear appFilter : " + key);
            clearAppFilter(context, key);
        } else {
            if (!db.addAppFilter(key, value)) {
                throw new SmpExceptions.DatabaseException();
            }
        }
    }

    public static String getAppReferrer(Context context, String key) throws SmpExceptions.DatabaseException {
        SmpDatabase db = getDatabase(context, "getAppReferrerData");

        String result = db.getAppReferrer(key);
        db.release();

        return result;
    }

    public static void setAppFilter(Context context, String key, String value) throws SmpExceptions.DatabaseException {
        SmpDatabase db = getDatabase(context, "setAppFilterData");
        try {
            applyAppFilter(context, db, key, value);
        } finally {
            db.release();
        }
    }

    /**
     * Entries are applied one by one on a shared instance; an entry that fails stops the loop, and
     * entries applied before it stay stored.
     */
    public static void setAppFilters(Context context, Map<String, String> filterMap) throws SmpExceptions.DatabaseException {
        SmpDatabase db = getDatabase(context, "setAppFilterData");
        try {
            for (Map.Entry<String, String> next : filterMap.entrySet()) {
                applyAppFilter(context, db, next.getKey(), next.getValue());
            }
        } finally {
            db.release();
        }
    }

    /**
     * Removal that reports false throws DatabaseException; the database is released in finally
     * either way.
     */
    public static void clearAppFilter(Context context, String key) throws SmpExceptions.DatabaseException {
        SmpDatabase db = getDatabase(context, "clearAppFilterData");
        try {
            if (!db.removeAppFilter(key)) {
                throw new SmpExceptions.DatabaseException();
            }
        } finally {
            db.release();
        }
    }

    public static String getAppFilter(Context context, String key) throws SmpExceptions.DatabaseException {
        SmpDatabase db = getDatabase(context, "getAppFilterData");

        String result = db.getAppFilter(key);
        db.release();

        return result;
    }

    /**
     * Preferences are cleared first, so they are wiped even when the database cannot be opened and
     * its data is left in place.
     */
    public static void deactivate(Context context) {
        SmpPreferences.getInstance(context).clearPreferences();

        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.warning(TAG, "deactivate. fail to delete db. dbHandler is null");
            return;
        }

        db.clearAll();
        db.release();
    }

    /**
     * When withWebRequest is false, a ClientDeviceRequest is sent first and its error result is
     * returned before any local data is touched. Otherwise, or after that call succeeds, it
     * cancels the pending upload alarm, clears the database and then preferences.
     */
    public static CallResult clearAllData(Context context, String aid, String deviceAuth, String smpId, boolean isOneUiStandard, int timeoutSeconds, boolean withWebRequest, String testDeviceName) {
        if (!withWebRequest) {
            ClientDeviceRequest request = new ClientDeviceRequest(aid, deviceAuth, smpId, isOneUiStandard, testDeviceName);
            NetworkResult networkResult = RequestHelper.request(context, request, timeoutSeconds);
            if (!networkResult.isSuccess()) {
                return NetworkErrors.buildErrorResult(networkResult.getCode(), networkResult.getMessage());
            }
        }

        enqueueUpload(context);

        SmpDatabase rh = SmpDatabase.getInstance(context);
        // An unavailable database returns SMP_0401 and skips the preference wipe below, so
        // preferences are cleared only after the database was.
        if (rh == null) {
            SmpLog.warning(TAG, "clear data fail. dbHandler is null");

            Bundle bundle = new Bundle();
            bundle.putString("error_code", "SMP_0401");
            bundle.putString("error_message", "Internal error");
            return new CallResult(false, bundle);
        } else {
            rh.clearAll();
            rh.release();
        }

        SmpPreferences.getInstance(context).clearPreferences();
        return new CallResult(true, new Bundle());
    }

    // ---------------------------------------------------------------------------------------------
    // upload-clients region: upload, schedule
    // ---------------------------------------------------------------------------------------------
    public static void startInitialUpload(Context context) {
        // Excluded devices and cleared SMP data end here without touching the flag, alarm or try
        // time.
        if (DeviceUtil.isExcludedDevice(context)) {
            SmpLog.debug(TAG, "device does not upload clients data");
            return;
        }

        if (SharedVariableAccessor.getInstance(context).isDataCleared()) {
            SmpLog.debug(TAG, "Upload clients request is no more valid. This may because smp data is cleared");
            return;
        }

        // The flag stays true for the whole synchronous upload below, so guarded uploadNow calls
        // during it do nothing.
        setClientsUploading(true);
        enqueueUpload(context);

        // The try time is recorded before uploading, so getNextUploadTime counts from this attempt
        // whatever its outcome.
        SmpPreferences.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());

        boolean initial = !isUploadRequired(context);
        SmpLog.info(TAG, "initial upload : " + initial);

        AbstractUploadClients client = initial ? new SmpIdRequest(context) : new WebIdRequest(context);
        client.upload();
        setClientsUploading(false);
    }

    /**
     * Cancels any pending UPLOAD_CLIENTS alarm, leaving only the upload the caller starts.
     */
    public static void enqueueUpload(Context context) {
        Task2 task = new Task2(Task2.SystemTask.UPLOAD_CLIENTS, null);
        TaskDispatcher.cancelAlarm(context, task);
    }

    public static void scheduleUpload(Context context, long triggerAt) {
        Task2 task = new Task2(Task2.SystemTask.UPLOAD_CLIENTS, null);
        TaskDispatcher.dispatchAlarm(context, task, triggerAt, 1);
    }

    /**
     * Uploads at once when the next upload time has passed; otherwise it sets an alarm for that
     * time. Force activation mode skips both.
     */
    public static void scheduleUploadIfNeeded(Context context, boolean guarded) {
        if (DeviceUtil.isForceActivationMode()) {
            SmpLog.debug(TAG, "do not proceed upload clients request. spp force activation mode");
            return;
        }

        long triggerAt = getNextUploadTime(context);
        if (System.currentTimeMillis() >= triggerAt) {
            uploadNow(context, guarded);
        } else {
            scheduleUpload(context, triggerAt);
        }
    }

    /**
     * Resets the fail count, then spreads feedback uploads when one is already due: it waits a
     * random number of minutes from pendingCount to shownCount inclusive. With the fallbacks of 1
     * and 10, that is 1 to 10 minutes.
     */
    public static void scheduleFeedback(Context context, String mid) {
        SmpPreferences.getInstance(context).setUploadFailCount(0);

        long triggerAt = getNextUploadTime(context);
        if (System.currentTimeMillis() >= triggerAt) {
            int pendingCount = 1;
            int shownCount = 10;
            try {
                MarketingMessage message = MarketingHelper.getMarketing(context, mid);
                pendingCount = message.getPendingCount();
                shownCount = message.getShownCount();
            } catch (Exception e) {
                SmpLog.warning(TAG, e.toString());
            }

            // nextInt needs a bound above zero, so shownCount must be at least pendingCount; with
            // 3 and 5 the bound is 3 and the result is 3, 4 or 5.
            int pendingMinutes = new Random().nextInt((shownCount - pendingCount) + 1) + pendingCount;
            SmpLog.debug(TAG, "Feedback dispersion - min: " + pendingMinutes);

            triggerAt = System.currentTimeMillis() + pendingMinutes * TimeConstants.MINUTE_MILLIS;
            scheduleUpload(context, triggerAt);
        } else {
            scheduleUpload(context, triggerAt);
        }
    }

    /**
     * Runs only once isUploadRequired holds and always guards against a running initial upload.
     */
    public static void uploadIfDue(Context context) {
        if (isUploadRequired(context)) {
            UploadClientsHelper.scheduleUploadIfNeeded(context, true);
        }
    }

    /**
     * Cancels the pending alarm, starts the upload task as a service and records the try time, so
     * the next scheduling counts from now. A guarded call is skipped while startInitialUpload is
     * running.
     */
    public static void uploadNow(Context context, boolean guarded) {
        if (DeviceUtil.isForceActivationMode()) {
            SmpLog.debug(TAG, "do not proceed upload clients request. spp force activation mode");
            return;
        }

        if (guarded && isClientsUploading()) {
            SmpLog.debug(TAG, "do not proceed upload clients request. isClientsUploading : true");
            return;
        }

        enqueueUpload(context);

        Task2 task = new Task2(Task2.SystemTask.UPLOAD_CLIENTS, null);
        TaskDispatcher.dispatchService(context, task);

        SmpPreferences.getInstance(context).setLastUploadTryTime(System.currentTimeMillis());
    }
}
