/*
 * Reads and updates values held by a fixed external content provider, addressing each value by a
 * tag that serves as both the URI path and the column name. The device id, policy and test device
 * values come from querySpsValue, and updateAppClientInit goes through updateSpsValue.
 * setDeviceIdFilter stores a device id as the p_deviceId user property, which hasDeviceId checks
 * in a filter map.
 */
package com.samsung.android.sdk.smp.spsclient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.UserPropertySetter;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SpsClient {
    public static final String TAG = "b";

    public static String getDeviceId(Context context) {
        return querySpsValue(context, "deviceid");
    }

    /**
     * Returns null when the provider gives no value or the text is not valid JSON.
     */
    public static JSONObject getSpsPolicy(Context context) {
        String policy = querySpsValue(context, "spspolicy");
        if (TextUtils.isEmpty(policy)) {
            return null;
        }

        try {
            JSONObject policyJson = new JSONObject(policy);
            SmpLog.info(TAG, "getSpsPolicy success. policy : " + policy);
            return policyJson;

        } catch (JSONException e) {
            SmpLog.error(TAG, "getSpsPolicy error. " + e.toString());
        }
        return null;
    }

    public static String getTestDevice(Context context) {
        return querySpsValue(context, "testdevice");
    }

    /**
     * An absent or empty p_deviceId entry counts as no device id.
     */
    public static boolean hasDeviceId(Map filterData) {
        return !TextUtils.isEmpty((String) filterData.get("p_deviceId"));
    }

    public static int updateAppClientInit(Context context) {
        return updateSpsValue(context, "appclientinit");
    }

    /**
     * Example: tag "deviceid" queries the path /deviceid and reads column deviceid from the first
     * row. Null is returned for no cursor, an empty cursor or any exception, and the cursor is
     * closed in each case.
     */
    public static String querySpsValue(Context context, String tag) {
        String value = null;

        Uri spcUri = Uri.parse("content://com.sec.spp.smpc.provider/" + tag);
        Cursor result = null;
        try {
            result = context.getContentResolver().query(spcUri, null, null, null, null);

            if (result != null && result.moveToFirst()) {
                value = result.getString(result.getColumnIndex(tag));
            } else {
                SmpLog.error(TAG, "queryValueFromSps error. query fail");
            }

        } catch (Exception e) {
            SmpLog.error(TAG, "queryValueFromSps error. " + e.toString());
        } finally {
            if (result != null) {
                result.close();
            }
        }

        return value;
    }

    /**
     * The generated flag in SmpPreferences is set only after the user property is stored; on an
     * exception it is left alone and false is returned.
     */
    public static boolean setDeviceIdFilter(Context context, String deviceId) {
        SmpLog.info(TAG, "setDeviceIdAppFilter. deviceId:" + deviceId);

        try {
            UserPropertySetter.setUserProperty(context, "p_deviceId", deviceId);
        } catch (Exception e) {
            SmpLog.error(TAG, "setDeviceIdAppFilter error. " + e.toString());
            return false;
        }

        SmpPreferences.getInstance(context).setRandomSmpidGenerated(true);
        return true;
    }

    /**
     * Sends an update with no values to the tag's path and returns the provider's row count, or 0
     * if the call throws.
     */
    public static int updateSpsValue(Context context, String tag) {
        int rowCount = 0;

        Uri spcUri = Uri.parse("content://com.sec.spp.smpc.provider/" + tag);
        try {
            rowCount = context.getContentResolver().update(spcUri, null, null, null);

        } catch (Exception e) {
            SmpLog.error(TAG, "updateToSps error. " + e.toString());
        }

        return rowCount;
    }
}
