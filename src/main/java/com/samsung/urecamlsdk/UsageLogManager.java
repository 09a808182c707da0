/*
 * Collects app usage events as JSON rows in a local SQLite table and posts them in batches to a
 * collector endpoint chosen by the channel string. initializeLogging must run first: it opens the
 * log and status databases, normalises and hashes the identifiers, sets mIsInitSdk and flushes any
 * rows kept from an earlier run. sendEventLog stamps each event, stores it, and calls flush once
 * the row count or the accumulated input length reaches a threshold from SdkConstants; flush reads
 * every row, empties the table and sends one POST built from the identifier fields. As a lifecycle
 * observer the instance also flushes on ON_PAUSE and then starts two on-device model jobs, each
 * gated by OS version, device and a cool-down. A second table keeps the last value per status key
 * so repeated identical status events can be dropped.
 */
package com.samsung.urecamlsdk;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in public mutable fields. flush and the body of sendEventLog lock this instance,
 * but initialization, the status check and the cool-down checks run without that lock.
 */
public class UsageLogManager implements LifecycleEventObserver {

//    Custom Setting
    public String sdkVersion = "1.0.15";
    /**
     * Both versions go into the top level of every flush payload; initializeNewsDnn writes the
     * same literal back into sdkVersion before building its model.
     */
    public String logVersion = "4.0.8";

//    Log save in DB
    public Context context;
    /**
     * Created by initLogDb; flush and sendEventLog reassign db to a readable or writable handle
     * from this helper, and sendEventLog inserts through db, so initLogDb must have run first.
     */
    public LogDatabaseHelper logDbHelper;
    public SQLiteDatabase db;

    /**
     * These identifier fields stay empty strings until initializeLogging copies them in through
     * emptyIfNull, so flush never puts a null into the payload.
     */
    public String channel = "";
    public String userId = "";
    public String hashedImei = "";
    public String mcc = "";
    public String mnc = "";
    public String csc = "";
    public String clientVersion = "";
    public String sdkParam = "";
    public String deviceKey = "";
    public String openApiVersion = "";
    public String extraParam = "";

    /**
     * Read once during initializeLogging. For channels matching the weather marker, flush and
     * sendEventLog both return early unless this is true, so a later change is seen only after
     * initializing again.
     */
    public boolean agreedToErrorLog = false;
    /**
     * Running total of the raw logData string lengths passed to sendEventLog since the last flush.
     * It lives only in memory, so it restarts at 0 with the process even though stored rows
     * survive.
     */
    public Integer bodyLength = 0;

    /**
     * Result codes returned by the public methods. The consent and not-initialized gates in flush
     * and sendEventLog return successCode, so that code alone does not show whether an event was
     * stored.
     */
    public Integer successCode = 1;

    public Integer invalidInputCode = 1001;
    public Integer timeoutCode =1002;
    public Integer errorCode = 1003;
    public Integer notInitializedCode = 1004;
    public Integer unsupportedCode = 1005;
    public Integer skippedCode = 1006;

    public SQLiteDatabase wlogDB;

    public OdmResultUploader mOdmHandle;
    public NewsDnnModel mDNNHandle;

    public String packageName = "";

    /**
     * Becomes true only at the end of a successful initializeLogging; flush, sendEventLog and both
     * model entry points check it before doing any work.
     */
    public boolean mIsInitSdk = false;
    public boolean mIsLogging = false;

    public String lastStatusKey = "";
    public String lastStatusValue = "";
    public String lastLogName = "";
    public String lastLogData = "";

    /**
     * Helper and handle for the table of last-seen status values, opened by initStatusDb and used
     * only by isChangedStatus.
     */
    public StatusLogDatabaseHelper StatusDbHelper = null;
    public SQLiteDatabase db_Status = null;

    public String mModelName = "";

    /**
     * Epoch milliseconds of the last accepted run of each model job; 0 means no run yet in this
     * process, which lets the first call through without a cool-down check.
     */
    public long mOnDeviceMLCoolTime = 0;
    public long mRunestoneODMCoolTime = 0;

    public ArrayList<JSONObject> logArrayList = new ArrayList<>();

    public Integer mFlushCount = 0;
    public Integer mRetryCount = 0;
    public Integer mLastResultCode = 0;

    public JSONObject commonParams = new JSONObject();

    /**
     * Opens logdb.db at schema version 1 and checks sqlite_master for LogTable, calling the
     * helper's onCreate directly when the table is absent, for example when the file exists but
     * holds no such table. Each call replaces both logDbHelper and db.
     */
    public void initLogDb(Context context) {
        UrecaUtils.logDebug("dbInitialize()");

        logDbHelper = new LogDatabaseHelper(context, "logdb.db", null, 1);
        db = logDbHelper.getWritableDatabase();

        String queryStr = "SELECT name FROM sqlite_master WHERE type='table' AND name='LogTable'";
        Cursor cursor = db.rawQuery(queryStr, null);
        if (cursor.getCount() <= 0) {
            logDbHelper.onCreate(db);
            UrecaUtils.logDebug("Table create (LogTable)");
        }
        cursor.close();
    }

    /**
     * Parses the digits at the start of the release string and stops at the first non-digit: "14"
     * gives 14, "15.1" gives 15, and a string starting with a letter gives 0, which passes every
     * ">= 15" check below. A digit run too long for an int makes parseInt throw.
     */
    private static int osMajorVersion(String release) {
        int end = 0;
        while (end < release.length() && Character.isDigit(release.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(release.substring(0, end));
    }

    /**
     * Sends every stored row in one request and empties the table. Returns successCode when a gate
     * skips the upload (rows stay stored), 0 when the table is empty, errorCode when reading or
     * building fails, and successCode once the request is started; delivery is reported only to
     * uploadCallback.
     */
    public synchronized Integer flush() {
        UrecaUtils.logDebug("flush()");

        String osversion_temp = android.os.Build.VERSION.RELEASE;
        UrecaUtils.logDebug("osversion = " + osversion_temp);
        UrecaUtils.logDebug("mModelName = " + mModelName);
        // On OS major 15 or later with a model name containing one of the listed model substrings
        // (either case), the method returns before reading the table, so stored rows keep
        // accumulating and sendEventLog keeps calling flush at each threshold.
        if (osMajorVersion(osversion_temp) >= 15 &&
                (mModelName.contains("A256") || mModelName.contains("a256") || mModelName.contains("S711") || mModelName.contains("s711") || mModelName.contains("A156") || mModelName.contains("a156"))) {
            UrecaUtils.logDebug("ignore log(os versio & device)");
            return successCode;
        }
        if ( !mIsInitSdk ) {
            UrecaUtils.logDebug("!mIsInitSdk");
            return successCode;
        }

        // For channels matching the weather marker, nothing leaves the device without diagnostic
        // consent; this check runs after the init check, so an uninitialized instance never reads
        // the consent flag.
        if ( channel.toUpperCase().contains("SamsungWeather".toUpperCase()) && !agreedToErrorLog ) {
            UrecaUtils.logDebug("!mSamErrLogAgreeYn (SamsungWeather)");
            return successCode;
        }

        try {
            JSONArray logArrayList = new JSONArray();
            JSONArray signVersion = new JSONArray();

            //SELECT
            db = logDbHelper.getReadableDatabase();
            Cursor curCursor;
            curCursor = db.rawQuery("select * from LogTable", null);

            if (curCursor.getCount() <= 0) {
                UrecaUtils.logDebug("log table empty()");
                curCursor.close();
                return 0;
            }
            // Each row's log column is parsed back into a JSONObject; a row holding invalid JSON
            // throws here, and since the delete below has not run yet, all rows stay in the table
            // for the next attempt.
            while (curCursor.moveToNext()) {
                logArrayList.put(new JSONObject(curCursor.getString(curCursor.getColumnIndex("log"))));
            }
            curCursor.close();

            //DELETE
            db = logDbHelper.getWritableDatabase();
            // Every row is removed before the request is started, and bodyLength is cleared with
            // it, so threshold counting in sendEventLog starts again from the rows added after
            // this point.
            db.delete("LogTable", null, null);

            bodyLength = 0;

            JSONObject postObject = new JSONObject();

            postObject.put("sdkVersion", sdkVersion);
            postObject.put("logVersion", logVersion);
            postObject.put("clientVersion", clientVersion);
            postObject.put("hashedImei", hashedImei);
            postObject.put("userId", userId);
            postObject.put("mcc", mcc);
            postObject.put("mnc", mnc);
            postObject.put("csc", csc);
            postObject.put("modelName", mModelName);
            postObject.put("openApiVersion", openApiVersion);
            postObject.put("extraParam", extraParam);

            // Default endpoint; the chain below replaces it by a case-insensitive substring test
            // on channel, and the first branch that matches wins, so a channel containing two
            // markers takes the earlier one. An unmatched channel keeps this default.
            String serverUrl = "https://collector.example/usage-log/weather";

            if (channel.toUpperCase().contains("SamsungWeather".toUpperCase()) ) {
                serverUrl = "https://collector.example/usage-log/weather";
            }
            else if (channel.toUpperCase().contains("SamsungTvPlus".toUpperCase()) ) {
                serverUrl = "https://collector.example/usage-log/tvpm";
            }
            else if (channel.toUpperCase().contains("SamsungNews".toUpperCase()) ) {
                serverUrl = "https://apps-collector.example/collect/free_usage_log";
            }
            else if (channel.toUpperCase().contains("SamsungFree".toUpperCase()) ) {
                serverUrl = "https://apps-collector.example/collect/free_usage_log";
            }
            else if (channel.toUpperCase().contains("GamingHub".toUpperCase()) ) {
                serverUrl = "https://apps-collector.example/collect/game_launcher_usage_log";
            }
            else if (channel.toUpperCase().contains("GameLauncher".toUpperCase()) ) {
                serverUrl = "https://apps-collector.example/collect/game_launcher_usage_log";
            }
            else if (channel.toUpperCase().contains("SamsungMembers".toUpperCase()) ) {
                serverUrl = "https://collector.example/usage-log/members";
            }

            // The payload nests the rows under logSet as a one-element array: {logName: channel,
            // logData: [row, row, ...]} next to the top-level identifier fields.
            JSONObject subObject = new JSONObject();

            subObject.put("logName", channel);
            subObject.put("logData", logArrayList);

            signVersion.put(subObject);
            postObject.put("logSet", signVersion);

            HttpRequestTask requestTask = new HttpRequestTask(uploadCallback, null, serverUrl, "POST");
            String sendString = postObject.toString();
            UrecaUtils.logDebug("sendString : " + sendString);

            // Stored rows are JSON object text and are parsed back into objects when read, so each
            // logData entry is already a nested object, e.g. {"a":1}.

            UrecaUtils.logDebug("sendString(converted) : " + sendString);

            // The return value below does not wait for this request; its outcome reaches only
            // uploadCallback, which logs it, and the rows deleted above are not written back on
            // failure.
            requestTask.execute(sendString);
        }
        catch (Exception e) {
            UrecaUtils.logDebug("[ERROR] flush Error :" + e.toString());
            e.printStackTrace();
            return errorCode;
        }
        return successCode;
    }

    /**
     * Delegates to initializeLogging and returns successCode whatever that call returns, so
     * notInitializedCode or errorCode from it never reaches this caller; check mIsInitSdk to know
     * the outcome.
     */
    public Integer initialize(String channel_var,
                        String userId_var,
                        String hashedImei_var,
                        String mcc_var,
                        String mnc_var,
                        String csc_var,
                        String clientVersion_var,
                        String modelName_var,
                        String deviceKey_var,
                        String openApiVersion_var,
                        String extraParam_var,
                        Context context_var) {
        UrecaUtils.logDebug("URecAMLSDK Initialize");
        initializeLogging(channel_var, userId_var, hashedImei_var, mcc_var, mnc_var,
                csc_var, clientVersion_var, modelName_var, deviceKey_var, openApiVersion_var, extraParam_var, context_var);
        return successCode;
    }

    /**
     * Opens both databases, requires an Application context, normalises and hashes identifiers,
     * reads consent, marks the SDK initialized and flushes leftover rows. Any exception, including
     * a null channel_var or a non-Application context, is caught and returned as errorCode without
     * setting mIsInitSdk.
     */
    public Integer initializeLogging (String channel_var,
                        String userId_var,
                        String hashedImei_var,
                        String mcc_var,
                        String mnc_var,
                        String csc_var,
                        String clientVersion_var,
                        String modelName_var,
                        String deviceKey_var,
                        String openApiVersion_var,
                        String extraParam_var,
                        Context context_var) {
        try {
            String sdk_version = "1.0.15";

            UrecaUtils.logDebug("initializeLogging() sdk-ver: " + sdk_version);
            String buildType = android.os.Build.TYPE;
            UrecaUtils.logDebug("UrecaLoggingSDK Build Type" + buildType);

            // A weather-marker channel with both userId and IMEI null or empty is refused before
            // any database is opened, and mIsInitSdk is forced false even if an earlier call had
            // set it.
            if (channel_var.toUpperCase().contains("SamsungWeather".toUpperCase())
                    && (userId_var == null || userId_var.isEmpty()) && (hashedImei_var == null || hashedImei_var.isEmpty())) {
                mIsInitSdk = false;
                UrecaUtils.logDebug("userId & imei are invalid" + buildType);
                return notInitializedCode;
            }
            // Both databases are opened before the context type check, so a non-Application
            // context still leaves them open while the method returns errorCode.
            initLogDb(context_var);
            initStatusDb(context_var);

            if (context_var instanceof Application == false) {
                throw new IllegalArgumentException("Application context is required");
            }
            Application application = (Application) context_var;

            packageName = application.getPackageName();

            context = context_var;
            channel = UrecaUtils.emptyIfNull(channel_var);
            userId = UrecaUtils.emptyIfNull(userId_var);
            // Input of 64 or more characters is taken as already hashed and kept as is; a shorter
            // non-empty value is hashed through UrecaUtils.hashImei; null or empty becomes "". For
            // example a 15-character value is hashed, a 64-character one passes through unchanged.
            if (hashedImei_var == null || hashedImei_var.length() < 1) {
                hashedImei = "";
            }
            else if (hashedImei_var.length() < 64) {
                hashedImei = UrecaUtils.emptyIfNull(UrecaUtils.hashImei(hashedImei_var));
            }
            else {
                hashedImei = UrecaUtils.emptyIfNull(hashedImei_var);
            }
            mcc = UrecaUtils.emptyIfNull(mcc_var);
            mnc = UrecaUtils.emptyIfNull(mnc_var);
            csc = UrecaUtils.emptyIfNull(csc_var);
            deviceKey = UrecaUtils.emptyIfNull(deviceKey_var);
            clientVersion = UrecaUtils.emptyIfNull(clientVersion_var);
            mModelName = UrecaUtils.emptyIfNull(modelName_var);
            openApiVersion = UrecaUtils.emptyIfNull(openApiVersion_var);
            extraParam = UrecaUtils.emptyIfNull(extraParam_var);
            agreedToErrorLog = UrecaUtils.getDiagnosticAgree(context_var);

            // Must run after channel is assigned above, because sendIdentifierMap picks its
            // mapping endpoint from that field. For the two mapping channels the already processed
            // hashedImei is hashed once more and both identifier fields are replaced by the
            // returned hashes.
            String[] hashIdentifiers = sendIdentifierMap(userId, hashedImei);
            userId = hashIdentifiers[0];
            hashedImei = hashIdentifiers[1];

            UrecaUtils.logDebug("initialized variable");
            UrecaUtils.logDebug("channel : " + channel);
            UrecaUtils.logDebug("userId : " + userId);
            UrecaUtils.logDebug("hashedImei : " + hashedImei);
            UrecaUtils.logDebug("mcc : " + mcc);
            UrecaUtils.logDebug("mnc : " + mnc);
            UrecaUtils.logDebug("csc : " + csc);
            UrecaUtils.logDebug("clientVersion : " + clientVersion);
            UrecaUtils.logDebug("modelName : " + mModelName);
            UrecaUtils.logDebug("openApiVersion : " + openApiVersion);
            UrecaUtils.logDebug("extraParam : " + extraParam);
            UrecaUtils.logDebug("context(pkg name) : " + context.getPackageName());
            UrecaUtils.logDebug("SamErrLogAgreeYn : " + agreedToErrorLog);

            // The flag is set before flush because flush returns early while it is false; the call
            // uploads rows persisted by an earlier session.
            mIsInitSdk = true;
            this.flush();
        } catch (Exception e) {
            UrecaUtils.logDebug("[ERROR] initialize Error :" + e.toString());
            e.printStackTrace();
            return errorCode;
        }
        return successCode;
    }

    /**
     * Shared by flush and sendIdentifierMap; both outcomes are only logged, so no request is
     * retried.
     */
    public final ResultCallback uploadCallback = new ResultCallback() {
        @Override
        public void onSuccess(String response) {
            UrecaUtils.logDebug("[CALLBACK] postCallback - on Success");
        }

        @Override
        public void onFailure(String reason) {
            UrecaUtils.logDebug("[CALLBACK] postCallback - onFailure");
            UrecaUtils.logDebug("[CALLBACK] reason : " + reason);
        }
    };

    /**
     * Starts the news model inference after five gates in order: SDK initialized, OS major below
     * 15, model name not containing the listed substrings, at least 600000 ms (10 minutes) since
     * the last accepted run, and a primary ABI of arm64-v8a. Skipped runs still return
     * successCode.
     */
    public Integer initializeNewsDnn(Context context, String channel, String userId, String imei, String mcc, String mnc,
                      String csc, String model_name, String device_key, String client_version, String open_api_version,
                      String pkg_name, String extra_info) {
        UrecaUtils.logDebug("initializeNewsDNN()");
        if (!mIsInitSdk) {
            UrecaUtils.logDebug("SDK not initialized");
            return notInitializedCode;
        }

        String osversion = android.os.Build.VERSION.RELEASE;
        UrecaUtils.logDebug("osversion = " + osversion);
        if (osMajorVersion(osversion) >= 15) {
            UrecaUtils.logDebug("ODM not supported OS Version device");
            return successCode;
        }

        UrecaUtils.logDebug("deviceModel = " + model_name);

        if (model_name.contains("S938") || model_name.contains("S936") || model_name.contains("S931")) {
            UrecaUtils.logDebug("ODM not supported device");
            return successCode;
        }

        long time = System.currentTimeMillis(); 
        if (mOnDeviceMLCoolTime != 0) {
            UrecaUtils.logDebug("mOnDeviceMLCoolTime = " + mOnDeviceMLCoolTime);
            UrecaUtils.logDebug("curTime = " + time);
            UrecaUtils.logDebug("Elapsed time = " + (time-mOnDeviceMLCoolTime));
            // Example: a run accepted at t=0 makes a call at t=300000 return here, while a call at
            // t=600000 or later passes.
            if ((time - mOnDeviceMLCoolTime) < (10 * 60 * 1000)) {
                return successCode;
            }
        }
        // The cool-down time is recorded before the ABI check, so on an unsupported ABI each
        // accepted call still restarts the 10-minute window.
        mOnDeviceMLCoolTime = time;

        String curr_abi = android.os.Build.SUPPORTED_ABIS[0];
        UrecaUtils.logDebug("ABI = " + curr_abi);
        if (!curr_abi.equals("arm64-v8a")) {
            UrecaUtils.logDebug("Not supportedABIS");
            return successCode;
        }

        try {
            sdkVersion = "1.0.15";

            // Overwrites the deviceKey field with the locale from UrecaUtils.getLocale; the model
            // itself receives the device_key argument, not this field.
            deviceKey = UrecaUtils.getLocale(context);
            mDNNHandle = new NewsDnnModel(context, sdkVersion, pkg_name, channel, userId, imei, mcc, mnc, csc, model_name,
                    client_version, open_api_version, device_key, extra_info);
            // Only IOException is caught; any unchecked exception from the model construction or
            // inference propagates to the caller, which on ON_PAUSE is onStateChanged.
            mDNNHandle.runInference(context, "");
        } catch (IOException e) {
            UrecaUtils.logDebug("initialize Error :" + e.toString());
            e.printStackTrace();
            return errorCode;
        }
        return successCode;
    }

    /**
     * Only ON_PAUSE does work: the flush runs first and then the two model jobs, each of which
     * returns early on its own gates. Other events are only logged.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        UrecaUtils.logDebug("CALLBACK : onStateChanged() : " + event.getTargetState() + " event : " + event);
        if (event == Lifecycle.Event.ON_PAUSE) {
            this.flush();
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            initializeNewsDnn(context, channel, userId, hashedImei, mcc, mnc, csc, mModelName, deviceKey, clientVersion,
                    openApiVersion, packageName, extraParam);
            initializeRunestoneOdm(context, sdkVersion, packageName, channel, userId, hashedImei, mcc, mnc, csc, mModelName,
                    clientVersion, deviceKey, openApiVersion, extraParam);
        }
    }

    /**
     * Starts the ODM result upload at most once per 86400000 ms (24 hours; the int product does
     * not overflow). The OS gate runs before the init gate here, the reverse of initializeNewsDnn,
     * so on OS 15 or later an uninitialized call still returns successCode.
     */
    public Integer initializeRunestoneOdm(Context context, String sdkVersion, String pkg, String channel, String userId, String hashedImei,
                                String mcc, String mnc, String csc, String deviceModel, String clientVersion, String deviceKey,
                                String openApiVersion, String sdkParam) {
        UrecaUtils.logDebug("[Runestone ODM] initializeRunestoneODM()");

        String builtType = android.os.Build.TYPE.toLowerCase();

        UrecaUtils.logDebug("[Runestone ODM] Build Type = " + builtType);

        String osversion = android.os.Build.VERSION.RELEASE;
        UrecaUtils.logDebug("osversion = " + osversion);
        if (osMajorVersion(osversion) >= 15) {
            UrecaUtils.logDebug("ODM(runestone) not supported OS Version device");
            return successCode;
        }

        if (!mIsInitSdk) {
            UrecaUtils.logDebug("SDK not initialized");
            return notInitializedCode;
        }

        long time = System.currentTimeMillis();
        if (mRunestoneODMCoolTime != 0) {
            UrecaUtils.logDebug("mRunestoneODMCoolTime = " + mRunestoneODMCoolTime);
            UrecaUtils.logDebug("curTime = " + time);
            UrecaUtils.logDebug("Elapsed time = " + (time-mRunestoneODMCoolTime));
            if ((time - mRunestoneODMCoolTime) < (24 * 60 * 60 * 1000)) {
                return successCode;
            }
        }
        mRunestoneODMCoolTime = time;

        // The uploader receives this instance's fields, including context, sdkParam and the
        // processed identifiers, and the cool-down time is already recorded before it is built.
        mOdmHandle = new OdmResultUploader(this.context, this.sdkVersion, packageName, this.channel, this.userId, this.hashedImei,
                this.mcc, this.mnc, this.csc, this.sdkParam, this.clientVersion, this.openApiVersion, this.deviceKey, this.extraParam);
        mOdmHandle.uploadOdmResult(this.context, "");

        return successCode;
    }

    /**
     * Expects curLog as a JSON array of {key, value} objects and returns true when any key is new
     * or its stored value differs, inserting or updating StatusLogTable in the process. Example:
     * with wifi=on stored, [{"key":"wifi","value":"off"}] updates the row and returns true; the
     * same call again returns false.
     */
    public boolean isChangedStatus(String curLog) {

        boolean isChanged = false;

        UrecaUtils.logDebug("[Status log] isChangedStatus()");
        Cursor curCursor = null;
        String curKey = "";
        String curVal = "";
        String this_table_name = "StatusLogTable";

        try {
            JSONArray StatuslogArrayList = new JSONArray(curLog);
            // Arrays of two or more entries take the loop; a one-entry array takes the else branch
            // with the same per-entry work. An empty array also reaches the else branch, where
            // getJSONObject(0) throws and the method returns false.
            if (StatuslogArrayList.length() > 1) {
                for (int i = 0; i < StatuslogArrayList.length(); i++) {
                    JSONObject scurObj = StatuslogArrayList.getJSONObject(i);
                    curKey = scurObj.getString("key");
                    curVal = scurObj.getString("value");
                    UrecaUtils.logDebug("[Status log] curKey = " + curKey);
                    UrecaUtils.logDebug("[Status log] curVal = " + curVal);

                    // StatusDbHelper must have been created by initStatusDb; only JSONException is
                    // caught, so a null helper or a database error propagates to the caller.
                    db_Status = StatusDbHelper.getReadableDatabase();
                    String query = "select * from " + this_table_name + " where " + "statuskey" + "=?";
                    UrecaUtils.logDebug("[Status log] sql = " + query);
                    curCursor = db_Status.rawQuery(query, new String[]{curKey});
                    UrecaUtils.logDebug("[Status log] curCursor.getCount() = " + String.valueOf(curCursor.getCount()));
                    if (curCursor.getCount() > 0) {
                        UrecaUtils.logDebug("[Status log] exist status log");
                        while (curCursor.moveToNext()) {
                            String cursor_value = curCursor.getString(curCursor.getColumnIndex("statusval"));
                            // Each matching row is compared, so if several rows share a key, any
                            // row differing from the new value triggers an update of all rows with
                            // that key.
                            if (!cursor_value.equals(curVal)) {
                                UrecaUtils.logDebug("[Status log] diff status log");
                                UrecaUtils.logDebug("[Status log] update status log");

                                db_Status = StatusDbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("statusval", curVal);
                                db_Status.update(this_table_name, values, "statuskey" + "=?", new String[]{curKey});

                                isChanged = true;
                            }
                            else {
                                UrecaUtils.logDebug("[Status log] same status log");
                            }
                        }
                    } else {
                        UrecaUtils.logDebug("[Status log] not exist status log");

                        db_Status = StatusDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("statuskey", curKey);
                        values.put("statusval", curVal);

                        db_Status.insert(this_table_name, null, values);

                        isChanged = true;
                    }
                    // The cursor is closed after each entry, so a query per entry never leaves
                    // earlier cursors open.
                    curCursor.close();
                }
            } else {
                JSONObject scurObj = StatuslogArrayList.getJSONObject(0);
                curKey = scurObj.getString("key");
                curVal = scurObj.getString("value");
                UrecaUtils.logDebug("[Status log] curKey = " + curKey);
                UrecaUtils.logDebug("[Status log] curVal = " + curVal);

                db_Status = StatusDbHelper.getReadableDatabase();
                String query = "select * from " + this_table_name + " where " + "statuskey" + "=?";
                curCursor = db_Status.rawQuery(query, new String[]{curKey});
                if (curCursor.getCount() > 0) {
                    UrecaUtils.logDebug("[Status log] exist status log");
                    while (curCursor.moveToNext()) {
                        String cursor_value = curCursor.getString(curCursor.getColumnIndex("statusval"));
                        if (!cursor_value.equals(curVal)) {
                            UrecaUtils.logDebug("[Status log] diff status log");
                            UrecaUtils.logDebug("[Status log] update status log");

                            db_Status = StatusDbHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("statusval", curVal);
                            db_Status.update(this_table_name, values, "statuskey" + "=?", new String[]{curKey});
                            isChanged = true;
                        }
                        else {
                            UrecaUtils.logDebug("[Status log] same status log");
                        }
                    }
                } else {
                    UrecaUtils.logDebug("[Status log] not exist status log");
                    db_Status = StatusDbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("statuskey", curKey);
                    values.put("statusval", curVal);
                    db_Status.insert(this_table_name, null, values);
                    isChanged = true;
                }
                curCursor.close();
            }
        }
        catch (JSONException e) {
            UrecaUtils.logDebug("[Status log] JSONException = " + e);
            return false;
        }

        UrecaUtils.logDebug("[Status log] ischanged = " + String.valueOf(isChanged));
            return isChanged;
    }

    /**
     * Stores the events in logData under tabName and flushes when a threshold is reached. The
     * not-initialized and missing-consent gates return successCode without storing anything; a
     * JSON or database failure returns errorCode.
     */
    public Integer sendEventLog(String tabName, String logData) {
        UrecaUtils.logDebug("sendEventLog()");
        UrecaUtils.logDebug("tabName : " + tabName);
        UrecaUtils.logDebug("logData : " + logData);
        if ( !mIsInitSdk ) {
            UrecaUtils.logDebug("!mIsInitSdk");
            return successCode;
        }

        // This test matches any channel containing the weather marker, wider than the exact check
        // in flush. For such channels a tab named Status in any case is stored only when
        // isChangedStatus reports a change, and that call has already saved the new values by
        // then.
        if ( channel.toUpperCase().contains("SamsungWeather".toUpperCase()) || channel.toUpperCase().contains("Weather".toUpperCase()) ) {
            if ( !agreedToErrorLog ) {
                UrecaUtils.logDebug("!mSamErrLogAgreeYn (SamsungWeather)");
                return successCode;
            }
            if ( tabName.toUpperCase().equals("Status".toUpperCase()) ) {
                if (isChangedStatus(logData) == false) {
                    UrecaUtils.logDebug("status log is not changed");
                    return successCode;
                }
                UrecaUtils.logDebug("status log is changed");
            }
        }

        synchronized (this) {
            try {
                // logData must be a JSON array of objects; a non-object element throws after the
                // earlier elements were already inserted, and those rows stay in the table.
                JSONArray logArrayList = new JSONArray(logData);

                for (int i = 0; i < logArrayList.length(); i++) {
                    JSONObject scurObj = logArrayList.getJSONObject(i);
                    // A missing timestamp is filled with local time as yyyyMMddHHmmss, for example
                    // 20240105093000 style digits, while timezone and the lowercased tabName are
                    // always written, replacing any values the caller supplied.
                    if ( !scurObj.has("timestamp") ) {
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date mDate = new Date();
                        String timeStamp = mFormat.format(mDate);
                        scurObj.put("timestamp", timeStamp);
                    }
                    String timeZoneName = UrecaUtils.getTimeZoneName();
                    scurObj.put("timezone", timeZoneName);
                    scurObj.put("tabName", tabName.toLowerCase());

                    ContentValues values = new ContentValues();
                    values.put("log", scurObj.toString());
                    db.insert("LogTable", null, values);
                }
                // The count covers every stored row, including rows from earlier calls and earlier
                // sessions, not just those added by this call.
                db = logDbHelper.getReadableDatabase();
                Cursor curCursor;
                curCursor = db.rawQuery("select * from LogTable", null);
                int curRowCount = curCursor.getCount();
                curCursor.close();

                // Adds the length of the raw logData string, not of the stored rows with their
                // added fields. Example: three calls of 400 characters each bring bodyLength to
                // 1200.
                bodyLength = bodyLength + logData.length();
                UrecaUtils.logDebug("curRowCount in DB : " + curRowCount);
                UrecaUtils.logDebug("Constant.POOL_COUNT : " + SdkConstants.maxRetries);
                UrecaUtils.logDebug("bodyLength : " + bodyLength);
                UrecaUtils.logDebug("Constant.BODY_SIZE_LIMIT : " + SdkConstants.requestCode);


                // Either limit triggers the flush; calling the synchronized flush from inside this
                // block is allowed because Java monitors are reentrant for the same thread.
                if (curRowCount >= SdkConstants.maxRetries
                        || bodyLength >= SdkConstants.requestCode) {
                    this.flush();
                }
            } catch (Exception e) {
                UrecaUtils.logDebug("[ERROR] sendEventLog Error :" + e.toString());
                e.printStackTrace();
                return errorCode;
            }

            return successCode;
        }
    }

    /**
     * Returns {userId, imei}, unchanged unless channel matches one of the two mapping markers. For
     * those, each non-empty value is hashed, posted with its hash and an idType label to the
     * mapping endpoint, and replaced by the hash. Example: userId "u1" with an empty imei sends
     * one request and changes only the first entry.
     */
    public final String [] sendIdentifierMap(String userId, String imei){
        UrecaUtils.logDebug("sendIdentifierMap()");
        String requestUrl = "";
        String [] idList = {userId, imei};

        if (channel.toUpperCase().contains("SamsungTvPlus".toUpperCase()))
            requestUrl = "https://collector.example/usage-log/tvpm/mapping";
        else if (channel.toUpperCase().contains("SamsungMembers".toUpperCase()))
            requestUrl = "https://collector.example/usage-log/members/mapping";
        else {
            UrecaUtils.logDebug("channel is not SamsungTvPlus or SamsungMembers");
            UrecaUtils.logDebug("return idList[0] = " + idList[0]);
            UrecaUtils.logDebug("return idList[1] = " + idList[1]);
            return idList;
        }

        try {
            if (userId != null && !userId.isEmpty()){
                String hashedUserId = UrecaUtils.hashImei(userId);
                idList[0] = hashedUserId;
                JSONObject userIdIdentifier = new JSONObject();
                userIdIdentifier.put("id", userId);
                userIdIdentifier.put("hashedId", hashedUserId);
                userIdIdentifier.put("idType", "guid");
                HttpRequestTask requestTask = new HttpRequestTask(uploadCallback, null, requestUrl, "POST");
                requestTask .execute(userIdIdentifier.toString());
            }
            if (imei != null && !imei.isEmpty()){
                String hashedImeiUserId = UrecaUtils.hashImei(imei);
                idList[1] = hashedImeiUserId;
                JSONObject imeiIdentifier = new JSONObject();
                imeiIdentifier.put("id", imei);
                imeiIdentifier.put("hashedId", hashedImeiUserId);
                imeiIdentifier.put("idType", "hashedimei");
                HttpRequestTask requestTask = new HttpRequestTask(uploadCallback, null, requestUrl, "POST");
                requestTask.execute(imeiIdentifier.toString());
            }
        } catch (Exception e) {
            UrecaUtils.logDebug("[ERROR] sendEventLog Error :" + e.toString());
            UrecaUtils.logDebug("return idList[0] = " + idList[0]);
            UrecaUtils.logDebug("return idList[1] = " + idList[1]);
            e.printStackTrace();
            return idList;
        }
        UrecaUtils.logDebug("return idList[0] = " + idList[0]);
        UrecaUtils.logDebug("return idList[1] = " + idList[1]);
        return idList;
    }

    /**
     * Same pattern as initLogDb for statuslogdb.db and StatusLogTable; each call replaces
     * StatusDbHelper and db_Status.
     */
    public void initStatusDb(Context context) {
        UrecaUtils.logDebug("statusDbInitialize()");
        StatusDbHelper = new StatusLogDatabaseHelper(context, "statuslogdb.db", null, 1);
        db_Status = StatusDbHelper.getWritableDatabase();

        String queryStr = "SELECT name FROM sqlite_master WHERE type='table' AND name='StatusLogTable'";
        Cursor cursor = db_Status.rawQuery(queryStr, null);

        if (cursor.getCount() <= 0) {
            //create table
            StatusDbHelper.onCreate(db_Status);
            UrecaUtils.logDebug("Table create (StatusLogTable)");
        }
        cursor.close();
    }

}
