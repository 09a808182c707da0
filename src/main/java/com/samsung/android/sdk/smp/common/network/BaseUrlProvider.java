/*
 * Picks the server to call and builds request URIs from it. It also declares the HTTP method, URL
 * and body that each request type supplies to RequestHelper. The staging check runs once and is
 * cached in a static field. The device area code then picks a fixed URL constant, and any other
 * area code falls back to the base URL stored in SmpPreferences. The three URI helpers return null
 * while that base URL is empty.
 */
package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpUrls;
import com.samsung.android.sdk.smp.common.exception.SmpParseException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

public abstract class BaseUrlProvider {
    public static final String TAG = "d";

    // Cached result of the staging server check
    public static Boolean stagingEnabled;

    /**
     * Null means the check has not run yet. Nothing here clears the cached value, so the first
     * call's answer holds for the life of the process.
     */
    public static boolean isStaging(Context context) {
        if (stagingEnabled != null) {
            return stagingEnabled;
        }

        stagingEnabled = DeviceUtil.isServerStg(context);
        return stagingEnabled;
    }

    public static Uri getApplicationsUri(Context context) {
        String baseUrl = getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return Uri.parse(baseUrl + "/v3/applications");
    }

    public static Uri getMarketingUri(Context context) {
        String baseUrl = getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return Uri.parse(baseUrl + "/v3/marketing");
    }

    public static Uri getBaseUri(Context context) {
        String baseUrl = getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return Uri.parse(baseUrl);
    }

    /**
     * Only area codes 'c' and 'g' map to constants. For example, area code 'x' returns the stored
     * preference value, which can be empty before a base URL has been saved.
     */
    public static String getBaseUrl(Context context) {
        if (isStaging(context)) {
            SmpLog.debug(TAG, "request to stg server");
            switch (DeviceUtil.getAreaCode()) {
                case 'c':
                    return SmpUrls.STG_CHINA_URL;
                case 'g':
                    return SmpUrls.STG_GLOBAL_URL;
                default:
                    return SmpPreferences.getInstance(context).getBaseUrl();
            }
        }
        else {
            switch (DeviceUtil.getAreaCode()) {
                case 'c':
                    return SmpUrls.CHINA_URL;
                case 'g':
                    return SmpUrls.GLOBAL_URL;
                default:
                    return SmpPreferences.getInstance(context).getBaseUrl();
            }
        }
    }

    /**
     * Ignores both the area code and the stored preference, so it does not depend on a base URL
     * having been saved.
     */
    public Uri getBaseUrlEndpoint(Context context) {
        if (isStaging(context)) {
            SmpLog.debug(TAG, "request to stg server");
            return Uri.parse(SmpUrls.STG_GLOBAL_URL + "/baseUrl");
        } else {
            return Uri.parse(SmpUrls.GLOBAL_URL + "/baseUrl");
        }
    }

    public abstract int getMethod();

    /**
     * An empty value makes RequestHelper.request fetch and store the base URL, then call this
     * again.
     */
    public abstract String getUrl(Context context);

    /**
     * A null body sends no data, and a thrown SmpParseException becomes code 1008 in
     * RequestHelper.request.
     */
    public abstract String getBody() throws SmpParseException;
}
