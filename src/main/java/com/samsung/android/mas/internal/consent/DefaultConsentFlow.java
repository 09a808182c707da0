/*
 * The non-EU flow. Its status is backed by the selected store, and it uses a no-consent UI check,
 * a reconsent timing check and a gate comparing the stored version against a minimum from
 * AdConfigLoader.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;

class DefaultConsentFlow extends ConsentFlow {

    public DefaultConsentFlow(Context context, String countryCode) {
        String policyVersion = AdConfigLoader.getInstance().getGcfPnVer();
        String minPolicyVersion = AdConfigLoader.getInstance().getGcfValidPnVer();
        status = new ConsentStatusDelegate(context, countryCode);
        // The configured policy version is passed to the status, so a later saveTimestamp records
        // it. VersionCheck compares the minimum against the version the status reports.
        status.setVersion(policyVersion);
        uiCheck = new NoConsentCheck();
        timingCheck = new ReconsentCheck(status);
        gate = new VersionCheck(minPolicyVersion, status);
    }
}
