/*
 * Picks the status. The EU status always gets the fixed key "eu7" and ignores countryCode, and
 * other cases get a delegate for countryCode.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

public final class ConsentStatusFactory {
    public static ConsentStatus create(Context context, String countryCode, boolean isEuConsent) {
        return isEuConsent ? new EuConsentStatus(context, "eu7") : new ConsentStatusDelegate(context, countryCode);
    }
}
