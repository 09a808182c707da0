package com.samsung.android.mas.internal.consent;

import android.content.Context;

/**
 * The EU flow over an EuConsentStatus, with timed and always-on checks.
 */
class EuConsentFlow extends ConsentFlow {
    public EuConsentFlow(Context context, String countryCode) {
        status = new EuConsentStatus(context, countryCode);
        uiCheck = new TimedConsentCheck((EuConsentStatus) status);
        timingCheck = new AlwaysConsentCheck(status);
        // The gate is always satisfied, so only the stored time and the two checks decide a
        // prompt.
        gate = new AlwaysTrueCheck();
    }
}
