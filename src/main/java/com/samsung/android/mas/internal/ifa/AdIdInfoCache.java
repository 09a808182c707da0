/*
 * Persists a single AdIdInfo in a private SharedPreferences file under two keys, overwriting the
 * previous one. Reading returns null when no advertising ID is stored.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.mas.utils.Logger;

public class AdIdInfoCache {

    private static final String AD_ID_PREF_NAME = "adIdInfo";
    private static final String AD_ID_IFA_KEY = "adIdIfa";
    private static final String AD_ID_LMT_KEY = "adIdLmt";

    public static AdIdInfo readAdIdInfo(Context context) {
        SharedPreferences adIdInfoPref = context.getSharedPreferences(AD_ID_PREF_NAME, Context.MODE_PRIVATE);
        String adId = adIdInfoPref.getString(AD_ID_IFA_KEY, null);
        // A missing flag reads as 0, meaning tracking is not limited.
        int adIdLmt = adIdInfoPref.getInt(AD_ID_LMT_KEY, 0);

        // A stored flag alone is not enough; without an ID nothing counts as cached.
        return (adId != null) ? new AdIdInfo(adId, adIdLmt) : null;
    }

    public static void writeAdIdInfo(Context context, AdIdInfo adIdInfo) {
        if (adIdInfo == null) {
            Logger.logError("AdIdInfoCacheManager", "writeAdIdInfo failed. adIdInfo is null!");
            return;
        }

        SharedPreferences adIdInfoPref = context.getSharedPreferences(AD_ID_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adIdInfoPref.edit();
        // A null ID removes the key, because SharedPreferences treats putString with null as
        // remove, so the next read returns null.
        editor.putString(AD_ID_IFA_KEY, adIdInfo.getAdvertisingId());
        editor.putInt(AD_ID_LMT_KEY, adIdInfo.getLimitAdTracking());
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }
}
