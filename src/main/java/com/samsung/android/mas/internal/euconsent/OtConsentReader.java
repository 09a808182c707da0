/*
 * Reads consent data from two sources. TCF strings come from the default shared preferences under
 * IABTCF_ keys. Per-group consent statuses come from the OneTrust headless SDK, created fresh
 * through OtSdkHelper for each check. Every boolean check passes the SDK status through isGranted,
 * where only 1 counts as granted.
 */
package com.samsung.android.mas.internal.euconsent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ot.OtSdkHelper;

public class OtConsentReader {

    /**
     * Every status other than 1 is treated as not granted.
     */
    private static boolean isGranted(int consentStatus) {
        return consentStatus == 1;
    }

    /**
     * Only a missing key counts as absent; a stored empty string still returns true.
     */
    public static boolean hasTcfString(Context context) {
        return getTcfString(context) != null;
    }

    public static String getTcfAddtlConsent(Context context) {
        return getDefaultPreferences(context).getString("IABTCF_AddtlConsent", null);
    }

    private static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getTcfString(Context context) {
        return getDefaultPreferences(context).getString("IABTCF_TCString", null);
    }

    public static boolean isIabPurpose1Consented(Context context) {
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(context);
        int consentStatus = sdk.getConsentStatusForGroupId("IAB2V2_1");
        return isGranted(consentStatus);
    }

    public static boolean isIabCombinedConsented(Context context) {
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(context);

        // The && chain short-circuits, so later groups are queried only when the earlier ones are
        // granted.
        boolean consented = isGranted(sdk.getConsentStatusForGroupId("IAB2V2_1"))
                && isGranted(sdk.getConsentStatusForGroupId("IAB2V2_4"))
                && isGranted(sdk.getConsentStatusForGroupId("ISF2V2_1"));

        return  consented;
    }

    private static boolean isTcfMajorForced(Context context) {
        // Comes from a boolean app resource, so it is fixed per build rather than per user.
        return context.getResources().getBoolean(R.bool.mas_isTcfMajorForced);
    }

    public static boolean isCoppaOptOut(Context context) {

        // When the resource flag is set, this returns false without creating the SDK at all.
        if (isTcfMajorForced(context)) {
            return false;
        }

        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(context);
        int consentStatus = sdk.getConsentStatusForGroupId("COPPA");
        // Negated on purpose: opt-out is true for any status other than 1.
        return !isGranted(consentStatus);
    }

    public static boolean isIabPurpose5Consented(Context context) {
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(context);
        int consentStatus = sdk.getConsentStatusForGroupId("IAB2V2_5");
        return isGranted(consentStatus);
    }

    public static boolean isIabPurpose6Consented(Context context) {
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(context);
        int consentStatus = sdk.getConsentStatusForGroupId("IAB2V2_6");
        return isGranted(consentStatus);
    }

}
