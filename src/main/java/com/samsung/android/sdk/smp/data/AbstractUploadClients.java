/*
 * Builds and sends the clients-data upload. buildRequest gathers device, preference and database
 * values into a ClientDataRequest, isUploadNeeded decides whether it must go out, and upload sends
 * it through RequestHelper. Subclasses supply isUploadEnabled and onResponse, and parseConfig can
 * store the settings found in a response body into preferences. On success, handleSuccess resets
 * the failure counter, deletes the sent feedback and keeps the sent data as previous values. Build
 * failures go to onFailure, and network errors go to handleHttpError, which may drop pending usage
 * and clear the stored base URL.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.IdentityType;
import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpException;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.JsonFilterBuilder;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.spsclient.SpsClient;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUploadClients {
    public static final String TAG = "e";

    public final Context context;
    public final SmpPreferences preferences;

    /**
     * Fixed at construction from SmpSetupState.getAid and passed as the base URL argument when
     * buildRequest creates its builder; unlike regId it has no setter.
     */
    public final String baseUrl;

    /**
     * Starts as the SMP id stored in preferences; setRegId can replace it, and buildRequest reads
     * it through getRegId, so a replacement only affects requests built afterwards.
     */
    public String regId;

    public AbstractUploadClients(Context context) {
        this.context = context;
        this.preferences = SmpPreferences.getInstance(context);

        this.baseUrl = SmpSetupState.getInstance().getAid(context);
        this.regId = preferences.getSmpid();
    }

    public abstract boolean isUploadEnabled();

    public abstract void onResponse(ClientDataRequest sentRequest, String responseBody);

    /**
     * Default failure hook that drops pending app usage through AppUsageTracker; buildRequest and
     * updateAppFilterForSps call it with an error code and message whenever they give up.
     */
    public void onFailure(String code, String message) {
        AppUsageTracker.clearPendingUsage(getContext());
    }

    /**
     * Resets the upload fail count and records now as the last completed upload, which
     * isUploadNeeded measures the active period from; then it deletes the sent feedback and saved
     * usage, and stores the sent JSON parts as previous values.
     */
    public void handleSuccess(ClientDataRequest sentRequest) {
        getPreferences().setUploadFailCount(0);
        getPreferences().setLastUploadCompleteTime(System.currentTimeMillis());

        updateMarketing(sentRequest);

        saveResponseInfo(sentRequest);
    }

    /**
     * Every code except 1002 drops pending usage, and handleClientError then clears the base URL
     * for 4xx codes: 404 does both, 503 only drops usage, and 1002 does neither.
     */
    public void handleHttpError(int errorCode, String message) {
        if (errorCode != 1002) {
            AppUsageTracker.clearPendingUsage(getContext());
        }
        handleClientError(errorCode);
    }

    /**
     * Fills a BasicData from preferences, DeviceUtil and system settings and returns its JSON. An
     * empty stored ptype or pid throws SmpException SMP_0401 before any network data is read.
     */
    public final JSONObject buildBasicData() throws SmpException, JSONException {
        Context context = getContext();
        BasicData basicData = new BasicData();
        basicData.setInitTimestamp(getPreferences().getSmpFirstUploadTime());
        basicData.setLanguageCode(DeviceUtil.getLocaleString());
        basicData.setOsName(DeviceUtil.getOsName());
        basicData.setOsVersion(DeviceUtil.getSdkInt());
        basicData.setOneUiVersion(DeviceUtil.getOneUiVersion());

        String ptype = getPreferences().getPtype();
        if (TextUtils.isEmpty(ptype)) {
            SmpLog.error(TAG, "buildBasicData error. push type null");
            throw new SmpException("SMP_0401", "Internal error");
        }
        basicData.setProductType(ptype);

        String pid = getPreferences().getPid();
        if (TextUtils.isEmpty(pid)) {
            SmpLog.error(TAG, "buildBasicData error. push token null");
            throw new SmpException("SMP_0401", "Internal error");
        }
        basicData.setPackageId(pid);

        // Both lookups go through nullToEmpty, so a null and an empty code are treated alike by
        // the check below and are sent as empty strings.
        String packageId = nullToEmpty(DeviceUtil.getCountryIsoCode());
        String mobileCountryCode = nullToEmpty(DeviceUtil.getSimOperatorCode(context));

        // Fails with SMP_0103 only when both country sources are empty; a device with just one of
        // them passes and sends the other as an empty string.
        if (TextUtils.isEmpty(packageId) && TextUtils.isEmpty(mobileCountryCode)) {
            SmpLog.warn(TAG, "buildBasicData error. country code and sim mcc null");
            throw new SmpException("SMP_0103", "Fail to init. device and sim country code are empty");
        }
        basicData.setDeviceCountryCode(packageId);
        basicData.setMobileCountryCode(mobileCountryCode);

        String networkMobileCountryCode = nullToEmpty(DeviceUtil.getMobileCountryCode(context));
        basicData.setNetworkMobileCountryCode(networkMobileCountryCode);
        String mobileNetworkCode = nullToEmpty(DeviceUtil.getSimNetworkCode(context));
        basicData.setMobileNetworkCode(mobileNetworkCode);
        String networkMobileNetworkCode = nullToEmpty(DeviceUtil.getMobileNetworkCode(context));
        basicData.setNetworkMobileNetworkCode(networkMobileNetworkCode);
        basicData.setProductShip(DeviceUtil.isProductShip());
        basicData.setModel(DeviceUtil.getModel());
        basicData.setCsc(DeviceUtil.getCscCode());
        basicData.setSdkVersion(DeviceUtil.getOwnSmpSdkVersion(context));
        basicData.setAppVersion(DeviceUtil.getAppVersionName(context));
        basicData.setTargetSdkLevel(DeviceUtil.getTargetSdkVersion(context));
        // Consent flags are queried live through buildConsent on every build, not taken from
        // stored values.
        basicData.setChannel(buildConsent());
        // The SPS policy is added only when this app is the SPP package; other apps leave the
        // field unset.
        if (DeviceUtil.isSppPackage(context)) {
            basicData.setSpsPolicy(SpsClient.getSpsPolicy(context));
        }
        basicData.setConfigVersion(getPreferences().getConfVersion());

        String uid = getPreferences().getUid();
        basicData.setUid(uid);
        basicData.setIntegratedOptin(IdentityType.INTEGRATED_BASED.equals(getPreferences().getOptInPolicy()));

        boolean isOpt = getPreferences().isOptIn();
        basicData.setOptin(isOpt);
        basicData.setOptinTime(getPreferences().getOptInTime());
        basicData.setDataSaver(DeviceUtil.isDataSaverOn(context));
        basicData.setPowerSaver(DeviceUtil.isPowerSaveMode(context));
        basicData.setTimezone(TimeZone.getDefault().getID());
        basicData.setBackgroundRestricted(DeviceUtil.isBackgroundRestricted2(context));
        // The standby bucket is added only on API 28 (P) and above; older devices omit it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            basicData.setStandbyBucket(DeviceUtil.getAppStandbyBucket2(context));
        }

        basicData.setSmallestScreenWidth(DeviceUtil.getSmallestScreenWidthDp(context));
        basicData.setFold(DeviceUtil.isFoldDevice());

        return basicData.toJson();
    }

    /**
     * Turns the stored app filters into JSON through JsonFilterBuilder. For the SPP package, a
     * filter map that SpsClient.hasDeviceId rejects aborts the build with SMP_0401.
     */
    public final JSONObject buildAppFilter(SmpDatabase db) throws SmpException, JSONException {
        Map<String, String> map = db.getAppFilters();

        if (DeviceUtil.isSppPackage(getContext())) {
            if (!SpsClient.hasDeviceId(map)) {
                SmpLog.error(TAG, "buildAppFilter error. deviceid null");
                throw new SmpException("SMP_0401", "Internal error");
            }
        }

        JSONObject filter = JsonFilterBuilder.build(map);

        return filter;
    }

    /**
     * Each stored feedback entry becomes an object holding its mid and feedback value. An empty
     * map yields an empty array, never null.
     */
    public final JSONArray buildFeedbackArray(SmpDatabase db) throws JSONException {
        JSONArray marketingArray = new JSONArray();

        Map<String, String> feedbackMap = db.getFeedbackMap();
        if (feedbackMap.size() > 0) {
            for (Map.Entry<String, String> next : feedbackMap.entrySet()) {
                JSONObject fbObject = new JSONObject();
                fbObject.put("mid", next.getKey());
                fbObject.put("feedback", next.getValue());
                marketingArray.put(fbObject);
            }
        }

        return marketingArray;
    }

    /**
     * Refreshes test mode state before reading it. It returns an object holding the test device
     * name, or null when no name is set, and that null is passed to setTestData as it is.
     */
    public final JSONObject buildTestModeData() throws JSONException {
        TestModeChecker.checkTestMode(getContext());

        if (!TextUtils.isEmpty(TestModeChecker.getTestDeviceName())) {
            JSONObject testData = new JSONObject();
            testData.put("devicename", TestModeChecker.getTestDeviceName());
            return testData;
        }
        return null;
    }

    /**
     * Returns null after reporting through onFailure when the database is unavailable or any part
     * fails to build; an SmpException keeps its own code, while a JSON error becomes SMP_0401.
     * Once the database was obtained, the finally block releases it on every path.
     */
    public final ClientDataRequest buildRequest() {
        SmpDatabase db = SmpDatabase.getInstance(getContext());
        if (db == null) {
            SmpLog.error(TAG, "build request fail. dbHandler null");
            onFailure("SMP_0401", "Internal error");
            return null;
        }

        ClientDataRequest request = null;
        try {
            ClientDataRequest.Builder builder = new ClientDataRequest.Builder(getContext(), getBaseUrl(), getRegId(), buildBasicData());
            builder.setAppFilter(buildAppFilter(db));
            builder.setAppReferrerKey(db.getAppReferrerKeys());
            builder.setAppStart(db.getAppStarts());
            builder.setSession(db.getSessions());
            builder.setMarketing(buildFeedbackArray(db));
            builder.setTestData(buildTestModeData());

            request = builder.build();
            // Whether the request counts as upload-required follows the tracking preference, which
            // parseConfig sets from the server's session value.
            request.setUploadRequired(getPreferences().isTracking());
        } catch (JSONException e) {
            SmpLog.error(TAG, "build request fail. JSONError : " + e.toString());
            onFailure("SMP_0401", "Internal error");
        } catch (SmpException e) {
            SmpLog.error(TAG, "build request fail. " + e.getCode());
            onFailure(e.getCode(), e.getMessage());
        } finally {
            db.release();
        }

        return request;
    }

    /**
     * HTTP_BAD_REQUEST is 400 and HTTP_INTERNAL_ERROR is 500, so only codes 400 to 499 clear the
     * stored base URL; 5xx codes and non-HTTP codes keep it.
     */
    public final void handleClientError(int errorCode) {
        if (errorCode >= HttpURLConnection.HTTP_BAD_REQUEST
                && errorCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
            SmpLog.logError(TAG, "invalid base url - server client error");
            getPreferences().setBaseUrl(null);
        }
    }

    /**
     * Stores the string form of each non-null part that was sent as the previous basic data, app
     * filters and referrer keys; a null part leaves its earlier stored value untouched.
     */
    public final void saveResponseInfo(ClientDataRequest request) {
        if (request.getBasicData() != null) {
            getPreferences().setPrevBasic(request.getBasicData().toString());
        }
        if (request.getAppFilter() != null) {
            getPreferences().setPrevAppFilters(request.getAppFilter().toString());
        }
        if (request.getAppReferrerKey() != null) {
            getPreferences().setPrevAppReferrerKeys(request.getAppReferrerKey().toString());
        }
    }

    /**
     * Deletes exactly the feedback that was sent in the request and clears saved usage; a null
     * request changes nothing.
     */
    public final void updateMarketing(ClientDataRequest request) {
        if (request != null) {
            FeedbackManager.deleteFeedbacks(getContext(), request.getMarketing());
            AppUsageTracker.clearSavedUsage(getContext());
        }
    }

    /**
     * SPP-only step run before sending: asks SpsClient to update, treats any result other than 1
     * as failure, then rebuilds the app filter so the request carries the refreshed filters. Every
     * failure is reported through onFailure and returns false, and the database is released in
     * finally.
     */
    public final boolean updateAppFilterForSps(ClientDataRequest request) {
        int resultCode = SpsClient.updateAppClientInit(getContext());
        if (resultCode != 1) {
            SmpLog.error(TAG, "notifyInitAndUpdateAppFilterForSps. notify fail");
            onFailure("SMP_0401", "Internal error");
            return false;
        }

        SmpDatabase db = SmpDatabase.getInstance(getContext());
        if (db == null) {
            SmpLog.error(TAG, "notifyInitAndUpdateAppFilterForSps fail. db null");
            onFailure("SMP_0401", "Internal error");
            return false;
        }

        try {
            request.setAppFilter(buildAppFilter(db));
        } catch (JSONException e) {
            SmpLog.error(TAG, "notifyInitAndUpdateAppFilterForSps JSON error. " + e.toString());
            onFailure("SMP_0401", "Internal error");
            return false;
        } catch (SmpException e) {
            SmpLog.error(TAG, "notifyInitAndUpdateAppFilterForSps fail. update app filters error");
            onFailure(e.getCode(), e.getMessage());
            return false;
        } finally {
            db.release();
        }

        return true;
    }

    /**
     * Any change in the request forces an upload. Otherwise it uploads once the active period,
     * stored in minutes, has passed since the last completed upload, or on a test device. Example:
     * last completion at T with an active period of 60 minutes gives false until T plus 60
     * minutes.
     */
    public final boolean isUploadNeeded(ClientDataRequest request) {
        if (request.hasChanged()) {
            SmpLog.debug(TAG, "UPLOAD_CLIENTS available : data changed");
            return true;
        }

        long lastUploadTime = getPreferences().getLastUploadCompleteTime();
        long activePeriodInMillis = getPreferences().getActivePeriod() * TimeConstants.MINUTE_MILLIS;

        if (System.currentTimeMillis() > (lastUploadTime + activePeriodInMillis)) {
            SmpLog.debug(TAG, "UPLOAD_CLIENTS available : active period");
            return true;
        }

        if (request.isTestDevice()) {
            SmpLog.debug(TAG, "UPLOAD_CLIENTS available : test device");
            return true;
        }

        // Reaching this line means the active period has not yet passed, so the value is positive;
        // the integer division truncates, so less than a minute left logs 0.
        long remainingTimeInMillis = (lastUploadTime + activePeriodInMillis) - System.currentTimeMillis();
        SmpLog.debug(TAG,"data not changed. next active period will be after " + (remainingTimeInMillis / TimeConstants.MINUTE_MILLIS) + " minutes");
        return false;
    }

    /**
     * Steps run in a fixed order: enabled check, build, need check, SPS filter refresh, send. Each
     * early return happens before any network call, and the build and SPS steps have already
     * reported their failure through onFailure.
     */
    public void upload() {
        if (!isUploadEnabled()) {
            return;
        }

        ClientDataRequest request = buildRequest();
        if (request == null) {
            SmpLog.warning(TAG, "request fail. fail to build request");
            return;
        }
        if (!isUploadNeeded(request)) {
            return;
        }
        if (DeviceUtil.isSppPackage(getContext())) {
            if (!updateAppFilterForSps(request)) {
                return;
            }
        }

        // Uses a timeout argument of 30, the same parameter clearAllData passes as timeoutSeconds.
        NetworkResult networkResult = RequestHelper.request(getContext(), request, 30);
        // A success hands the raw body to the subclass's onResponse; a failure passes the result
        // code and message to handleHttpError.
        if (networkResult.isSuccess()) {
            onResponse(request, networkResult.getMessage());
        } else {
            handleHttpError(networkResult.getCode(), networkResult.getMessage());
        }
    }

    public final String nullToEmpty(String inputStr) {
        if (inputStr == null) {
            return "";
        } else {
            return inputStr;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Context getContext() {
        return context;
    }

    public SmpPreferences getPreferences() {
        return preferences;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * Looks up the channel id stored for this consent type and reports consent as granted unless
     * that channel is blocked; a SmpTimeoutException counts as not granted.
     */
    public final boolean isConsentGranted(Context context, int consentType) {
        String channelId = getPreferences().getChannelId(consentType);
        try {
            return !DeviceUtil.isChannelBlocked(context, channelId);
        } catch (SmpTimeoutException ignore) {
            return false;
        }
    }

    /**
     * Type 1 is sent as notice and type 2 as marketing, each as its own boolean in the channel
     * object.
     */
    public final JSONObject buildConsent() throws JSONException {
        boolean isNoticed = isConsentGranted(getContext(), 1);
        boolean isMarketingPrivileged = isConsentGranted(getContext(), 2);

        JSONObject channel = new JSONObject();
        channel.put("notice", isNoticed);
        channel.put("marketing", isMarketingPrivileged);
        return channel;
    }

    /**
     * A missing debug object or missing keys reset both flags to false, so a config without debug
     * turns off any debug alarm or job set earlier.
     */
    public final void applyDebugConfig(JSONObject debug) {
        boolean alarm = false;
        boolean job = false;
        if (debug != null) {
            alarm = debug.optBoolean("alarm", false);
            job = debug.optBoolean("job", false);
        }

        getPreferences().setDebugAlarm(alarm);
        getPreferences().setDebugJob(job);
    }

    /**
     * Applies each config key that is present and leaves absent ones as they were, except
     * contentsType and debug, which are always written. A value of the wrong type throws
     * JSONException, which stops parsing at that key, while keys applied before it stay saved.
     */
    public void parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonRes = new JSONObject(response);
            if (jsonRes.has("config")) {
                JSONObject config = jsonRes.getJSONObject("config");
                if (config.has("session")) {
                    boolean isOn = config.getBoolean("session");
                    getPreferences().setTracking(isOn);
                }

                if (config.has("uploadperiod")) {
                    long value = config.getLong("uploadperiod");
                    getPreferences().setUploadDelay(value);
                }

                if (config.has("activeperiod")) {
                    long value = config.getLong("activeperiod");
                    getPreferences().setActivePeriod(value);
                }

                if (config.has("version")) {
                    int value = config.getInt("version");
                    getPreferences().setConfVersion(value);
                }

                if (config.has("ackperiod")) {
                    long value = config.getLong("ackperiod");
                    getPreferences().setAckPeriod(value);
                }

                // A present but empty baseUrl is ignored, so the stored URL is kept.
                if (config.has("baseUrl")) {
                    String url = config.getString("baseUrl");
                    if (!TextUtils.isEmpty(url)) {
                        getPreferences().setBaseUrl(url);
                    }
                }

                // optString returns an empty string when the key is absent, so a config without
                // contentsType overwrites the stored value with empty.
                String contentsType = config.optString("contentsType");
                getPreferences().setContentsType(contentsType);

                JSONObject debug = config.optJSONObject("debug");
                applyDebugConfig(debug);
            }

            // The SPS policy is broadcast only when this app is the SPP package; other apps ignore
            // the key.
            if (jsonRes.has("spspolicy")) {
                if (DeviceUtil.isSppPackage(getContext())) {
                    JSONObject spsPolicy = jsonRes.getJSONObject("spspolicy");
                    BroadcastSender.sendSpsPolicy(getContext(), spsPolicy.toString());
                }
            }
        } catch (JSONException e) {
            SmpLog.warning(TAG, e.toString());
        }
    }
}
