/*
 * Immutable pair of an advertising ID and a limit-ad-tracking flag, where 1 means limited and 0
 * means not. resolveLimitAdTracking returns a new instance in which 0 is raised to 1 when the
 * device ad-tracking provider reports a value other than "on". That provider is queried only on
 * Android 9.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;

public class AdIdInfo {

    public AdIdInfo(AdvertisingIdClient.Info gmsAdIdInfo) {
        this.advertisingId = gmsAdIdInfo.getId();
        // Maps the GMS boolean to LAT_ENABLED (1) or NONE (0).
        this.limitAdTracking = gmsAdIdInfo.isLimitAdTrackingEnabled() ? 1 : 0;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public int getLimitAdTracking() {
        return limitAdTracking;
    }

    /**
     * Stores the flag exactly as given, with no range check.
     */
    public AdIdInfo(String advertisingId, int limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Only ever raises NONE to LAT_ENABLED; any other stored value is kept. For example, with a
     * flag of 0 on Android 9 and a provider value of "off", the state is 3 and the result becomes
     * 1.
     */
    private int computeLimitAdTracking(Context context) {
        int computedLimitAdTracking = limitAdTracking;

        // If limitAdTracking is disabled, but Samsung Device Settings enables limit ad tracking,
        // converts limitAdTracking to enabled
        if (computedLimitAdTracking == NONE && isSamsungAdTrackingLimited(context)) {
            computedLimitAdTracking = LAT_ENABLED;
        }

        return computedLimitAdTracking;
    }

    /**
     * Builds a new object and leaves this one unchanged, so cached instances keep their original
     * flag.
     */
    public AdIdInfo resolveLimitAdTracking(Context context) {
        int computedLimitAdTracking = computeLimitAdTracking(context);

        return new AdIdInfo(advertisingId, computedLimitAdTracking);
    }

    private boolean isSamsungAdTrackingLimited(Context context) {
        int adTrackingState = querySamsungAdTrackingSetting(context);
        // Only state 3 limits tracking; states 0, 1 and 2 leave the flag as it was.
        return adTrackingState == 3;
    }

    /* Reads the Samsung ad setting (Android 9 only): 1 when not queried, 0 when no value is found,
       2 when the setting is "on" and 3 otherwise.
    */

    public int querySamsungAdTrackingSetting(Context context) {
        // The value stays 0 when the cursor is null, the cursor is empty, or the query throws.
        int retVal = 0;
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return 1;
        }
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(SAMSUNG_AD_TRACKING_LIMIT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first column of the first row is read.
                cursor.moveToFirst();
                String setting = cursor.getString(0);
                retVal = "on".equals(setting) ? 2 : 3;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get 0 instead of an error.
            Logger.logError(TAG, e.getMessage());
        } finally {
            // Runs on every path, including when the cursor is null or the query failed.
            StreamUtils.closeQuietly(cursor, TAG);
        }
        return retVal;
    }

    private static final String TAG = "AdIdInfo";
    private static final int NONE = 0;
    private static final int LAT_ENABLED = 1;

    private static final Uri SAMSUNG_AD_TRACKING_LIMIT_URI =
            Uri.parse("content://com.samsung.android.mas.setting.MasSettingProvider");

    private final String advertisingId;
    private final int limitAdTracking;
}
