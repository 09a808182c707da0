/*
 * Reads reconsent timing and per-group consent status from the OneTrust SDK, creating a fresh SDK
 * instance for each query. A missing or non-numeric timing value is returned as 0 rather than
 * thrown.
 */
package com.samsung.android.mas.internal.ot;

import android.content.Context;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ReconsentHelper {
    private static final String LAST_RECONSENT_DATE = "LastReconsentDate";
    private static final String RECONSENT_FREQUENCY_DAYS = "ReconsentFrequencyDays";
    private static final String PERSO = "PERSO";
    private static final String THIRD = "THIRD";

    /**
     * Only a status of exactly 1 counts as granted; every other value reads as not granted.
     */
    private static boolean isStatusGranted(int status) {
        return status == 1;
    }

    public static long getLastReconsentDate(Context context) {
        OTPublishersHeadlessSDK otSdk = OtSdkHelper.createSdk(context);
        JSONObject groupData = otSdk.getDomainGroupData();
        try {
            return Long.parseLong(groupData.getString(LAST_RECONSENT_DATE));
        } catch (JSONException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The day count is a long, so the multiplication is done in long arithmetic. For example, 30
     * days gives 30 × 86,400,000 = 2,592,000,000 ms, which would overflow an int.
     */
    public static long getReconsentFrequencyMillis(Context context) {
        OTPublishersHeadlessSDK otSdk = OtSdkHelper.createSdk(context);
        JSONObject groupData = otSdk.getDomainGroupData();
        long reconsentFrequencyDays = 0L;
        try {
            reconsentFrequencyDays = Long.parseLong(groupData.getString(RECONSENT_FREQUENCY_DAYS));
        } catch (JSONException | NumberFormatException e) {
            return 0;
        }

        return reconsentFrequencyDays * 24 * 60 * 60 * 1000;
    }

    /**
     * Checks the "PERSO" group, while hasThirdPartyConsent below checks "THIRD"; both use the same
     * granted test.
     */
    public static boolean hasPersoConsent(Context context) {
        OTPublishersHeadlessSDK otSdk = OtSdkHelper.createSdk(context);
        return isStatusGranted(otSdk.getConsentStatusForGroupId(PERSO));
    }

    public static boolean hasThirdPartyConsent(Context context) {
        OTPublishersHeadlessSDK otSdk = OtSdkHelper.createSdk(context);
        return isStatusGranted(otSdk.getConsentStatusForGroupId(THIRD));
    }
}
