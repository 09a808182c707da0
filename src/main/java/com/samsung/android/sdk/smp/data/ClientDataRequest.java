/*
 * Describes one upload of a client's data by overriding JsonRequest's getMethod, getUrl, toJson
 * and isCompressed. The Builder rejects a missing context, app ID, SMP ID or basic data, collects
 * the optional sections, and build() passes everything to the private constructor. toJson stamps
 * the current time, always includes basic, and adds each optional section only when it is not
 * empty. hasChanged compares basic data, app filter and referrer keys with copies kept in
 * SmpPreferences, and counts any pending app-start, session or marketing entries as a change.
 * isCompressed only reflects the flag a caller sets through setUploadRequired.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.SmpException;
import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.network.BaseUrlProvider;
import com.samsung.android.sdk.smp.common.network.JsonRequest;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.JsonFilterBuilder;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for uploading client data: url, method and body of the request.
 */
public class ClientDataRequest extends JsonRequest {
    private static final String TAG = ClientDataRequest.class.getSimpleName();

    private final Context context;
    private final String appId;
    private final String smpId;
    private final JSONObject basicData;
    /**
     * Not final, unlike the other sections, because setAppFilter may replace it after build. That
     * affects both toJson and hasChanged.
     */
    private JSONObject appFilter;
    private final JSONArray appReferrerKey;
    private final JSONArray appStart;
    private final JSONArray session;
    private final JSONArray marketing;
    private final JSONObject testData;
    /**
     * Defaults to false, so isCompressed returns false until setUploadRequired(true) is called.
     */
    private boolean uploadRequired;

    private ClientDataRequest(Context context,
                              String appId,
                              String smpId,
                              JSONObject basicData,
                              JSONObject appFilter,
                              JSONArray appReferrerKey,
                              JSONArray appStart,
                              JSONArray session,
                              JSONArray marketing,
                              JSONObject testData) {
        this.context = context;
        this.appId = appId;
        this.smpId = smpId;
        this.basicData = basicData;
        this.appFilter = appFilter;
        this.appReferrerKey = appReferrerKey;
        this.appStart = appStart;
        this.session = session;
        this.marketing = marketing;
        this.testData = testData;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl(Context context) {
        // Returns null when no base applications URI is available. Otherwise it appends three path
        // segments: appId "a1" and smpId "s9" give <base>/a1/clients/s9.
        Uri applicationUri = BaseUrlProvider.getApplicationsUri(context);
        if (applicationUri == null) {
            return null;
        }

        return applicationUri.buildUpon()
                .appendPath(appId)
                .appendPath("clients")
                .appendPath(smpId)
                .toString();
    }

    @Override
    public JSONObject toJson() throws SmpParseException {
        try {
            JSONObject clientData = new JSONObject();

            // Read on every toJson call, so two serializations of the same request carry different
            // currentdts values.
            long currentTimestamp = System.currentTimeMillis();
            clientData.put("currentdts", currentTimestamp);

            // Always present, because the Builder refuses null basic data.
            clientData.put("basic", basicData);
            // Each optional section is added only when JsonFilterBuilder does not judge it empty,
            // so empty filters and arrays never reach the body.
            if (!JsonFilterBuilder.isEmptyObject(appFilter)) {
                clientData.put("appfilter", appFilter);
            }
            if (!JsonFilterBuilder.isEmptyArray(appReferrerKey)) {
                clientData.put("appReferrerKey", appReferrerKey);
            }
            if (!JsonFilterBuilder.isEmptyArray(appStart)) {
                clientData.put("appstart", appStart);
            }
            if (!JsonFilterBuilder.isEmptyArray(session)) {
                clientData.put("session", session);
            }
            if (!JsonFilterBuilder.isEmptyArray(marketing)) {
                clientData.put("marketing", marketing);
            }
            // The test device name is only logged here. The body carries the test object itself
            // under "test".
            if (!JsonFilterBuilder.isEmptyObject(testData)) {
                SmpLog.debug(TAG, "test device : " + TestModeChecker.getTestDeviceName());
                clientData.put("test", testData);
            }

            return clientData;
        } catch (JSONException e) {
            // The JSONException is logged and replaced by SmpParseException without its cause, so
            // callers see only the SDK exception type.
            SmpLog.error(TAG, e.toString());
            throw new SmpParseException();
        }
    }

    @Override
    public boolean isCompressed() {
        return uploadRequired;
    }

    public JSONObject getAppFilter() {
        return appFilter;
    }

    public JSONArray getAppReferrerKey() {
        return appReferrerKey;
    }

    public JSONObject getBasicData() {
        return basicData;
    }

    public JSONArray getMarketing() {
        return marketing;
    }

    /**
     * Returns true at the first difference found and checks in this order: basic, app filter,
     * referrer keys, then pending entries. Stored values are compared as text, so identical
     * content serialized with a different key order would still count as a change.
     */
    public boolean hasChanged() {
        SmpPreferences pref = SmpPreferences.getInstance(context);

        // Both sides go through the same normalization, so only the keys it strips are excluded
        // from the comparison.
        String currentBasic = normalizeForCompare(basicData.toString());
        String previousBasic = normalizeForCompare(pref.getPrevBasic());

        if (!currentBasic.equals(previousBasic)) {
            return true;
        }

        // A null or empty current filter and a null or empty stored value both become "". Having
        // no filter now and none stored is therefore not a change.
        String currentAppFilter = JsonFilterBuilder.isEmptyObject(appFilter) ? "" : appFilter.toString();
        String previousAppFilter = pref.getPrevAppFilters();
        previousAppFilter = JsonFilterBuilder.isEmptyString(previousAppFilter) ? "" : previousAppFilter;

        if (!currentAppFilter.equals(previousAppFilter)) {
            return true;
        }

        String currentAppReferrerKey = JsonFilterBuilder.isEmptyArray(appReferrerKey) ? "" : appReferrerKey.toString();
        String previousAppReferrerKey = pref.getPrevAppReferrerKeys();
        previousAppReferrerKey = JsonFilterBuilder.isEmptyString(previousAppReferrerKey) ? "" : previousAppReferrerKey;

        if (!currentAppReferrerKey.equals(previousAppReferrerKey)) {
            return true;
        }

        // appStart, session and marketing are never compared with stored state. Any non-empty
        // array means there is data to send, so hasChanged returns true.
        if (!JsonFilterBuilder.isEmptyArray(appStart)) {
            return true;
        }

        if (!JsonFilterBuilder.isEmptyArray(session)) {
            return true;
        }

        return !JsonFilterBuilder.isEmptyArray(marketing);
    }

    /**
     * Tests only for null, so an empty test object still returns true even though toJson leaves it
     * out of the body.
     */
    public boolean isTestDevice() {
        return testData != null;
    }

    /**
     * Removes initsts and confv always, and sdkv and appv as well when DeviceUtil reports the SPP
     * package. For example, {"initsts":5,"lc":"en"} becomes {"lc":"en"}. Input that cannot be
     * parsed is returned unchanged, so the comparison then falls back to the raw text.
     */
    private String normalizeForCompare(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.remove("initsts");
            jsonObject.remove("confv");

            if (DeviceUtil.isSppPackage(context)) {
                jsonObject.remove("sdkv");
                jsonObject.remove("appv");
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return jsonString;
        }
    }

    public void setUploadRequired(boolean uploadRequired) {
        this.uploadRequired = uploadRequired;
    }

    public void setAppFilter(JSONObject appFilter) {
        this.appFilter = appFilter;
    }

    /**
     * Holds the four mandatory values, checked in the constructor, plus optional sections that may
     * be left null.
     */
    public static final class Builder {
        private final Context context;
        private final String appId;
        private final String smpId;
        private final JSONObject basicData;
        private JSONObject appFilter;
        private JSONArray appReferrerKey;
        private JSONArray appStart;
        private JSONArray marketing;
        private JSONArray session;
        private JSONObject testData;

        /**
         * Each missing value is logged separately but raises the same SMP_0401 error.
         * TextUtils.isEmpty treats an empty app ID or SMP ID the same as null.
         */
        public Builder(Context context,
                       String appId,
                       String smpId,
                       JSONObject basicData) throws SmpException {
            if (context == null) {
                SmpLog.warn(getTag(), "create builder fail. context null");
                throw new SmpException("SMP_0401", "Internal error");
            }
            if (TextUtils.isEmpty(appId)) {
                SmpLog.warn(getTag(), "create builder fail. appId null");
                throw new SmpException("SMP_0401", "Internal error");
            }
            if (TextUtils.isEmpty(smpId)) {
                SmpLog.warn(getTag(), "create builder fail. smpId null");
                throw new SmpException("SMP_0401", "Internal error");
            }
            if (basicData == null) {
                SmpLog.warn(getTag(), "create builder fail. basicData null");
                throw new SmpException("SMP_0401", "Internal error");
            }
            this.context = context;
            this.appId = appId;
            this.smpId = smpId;
            this.basicData = basicData;
        }

        public Builder setAppFilter(JSONObject appFilter) {
            this.appFilter = appFilter;
            return this;
        }

        public Builder setAppReferrerKey(JSONArray appReferrerKey) {
            this.appReferrerKey = appReferrerKey;
            return this;
        }

        public Builder setAppStart(JSONArray appStart) {
            this.appStart = appStart;
            return this;
        }

        public Builder setMarketing(JSONArray marketing) {
            this.marketing = marketing;
            return this;
        }

        public Builder setSession(JSONArray session) {
            this.session = session;
            return this;
        }

        public Builder setTestData(JSONObject testData) {
            this.testData = testData;
            return this;
        }

        /**
         * Does no further checking. Any unset optional section stays null, and toJson and
         * hasChanged treat null as empty.
         */
        public ClientDataRequest build() {
            return new ClientDataRequest(
                    context, appId, smpId, basicData,
                    appFilter, appReferrerKey, appStart,
                    session, marketing, testData
            );
        }
    }
}
