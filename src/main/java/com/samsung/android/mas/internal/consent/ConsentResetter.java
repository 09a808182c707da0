/*
 * Writes the given consent choices into the stored preferences, refreshes the consent flow and
 * saves them to the SDK, then clears the popup flag.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;
import android.text.TextUtils;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.ot.ConsentPreferences;

public class ConsentResetter {

    public static void applyConsent(Context context, boolean consent, boolean thirdPartyConsent) {
        String countryCode = AdConfigLoader.getInstance().getCustomCountry();
        // Without a custom country there is no region to build a flow for, so nothing is written.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        ConsentPreferences.setPersonalizedAdConsent(context, consent);
        ConsentPreferences.setThirdPartyUseConsent(context, thirdPartyConsent);
        // The flow is always created with GDPR off here, whatever the ad configuration says about
        // TCF.
        ConsentFlowFactory.create(context, countryCode, false).refresh();

        // A new SDK instance is created directly, and the confirm action label is passed to
        // saveConsent to record the save.
        OTPublishersHeadlessSDK sdk = new OTPublishersHeadlessSDK(context);
        sdk.saveConsent("Preference Center - Confirm");

        // The popup flag is cleared last, after the consent has been saved.
        CmpPrefs.setPopupShown(context, false);
    }
}
