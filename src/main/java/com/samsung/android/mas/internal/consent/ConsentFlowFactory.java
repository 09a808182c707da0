/*
 * Picks the flow. The EU flow always gets the fixed key "eu7" and ignores countryCode, and the
 * default flow gets countryCode.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

class ConsentFlowFactory {
    public static ConsentFlow create(Context context, String countryCode, boolean isEuConsent) {
        return isEuConsent ? new EuConsentFlow(context, "eu7") : new DefaultConsentFlow(context, countryCode);
    }
}
