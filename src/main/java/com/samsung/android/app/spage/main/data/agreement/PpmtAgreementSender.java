package com.samsung.android.app.spage.main.data.agreement;

import android.content.Context;

import com.samsung.android.sdk.ppmt.storage.PpmtPreferences;

/**
 * Hands the user's answer to the marketing notices to the older push SDK: the agreement's date
 * (which its data sender sends with the device's data), none where the user declined; the SDK
 * then sends its data again.
 */
public class PpmtAgreementSender {
    /** agreedAt: the agreement's time in milliseconds as text; null for now. */
    public static void sendAgreement(Context context, String agreedAt, boolean accepted) {
        PpmtPreferences preferences = PpmtPreferences.getInstance(context);
        preferences.setAgreementDate(accepted ? (agreedAt == null ? String.valueOf(System.currentTimeMillis()) : agreedAt) : null);
        preferences.setUpdateRequired(true);
    }
}
