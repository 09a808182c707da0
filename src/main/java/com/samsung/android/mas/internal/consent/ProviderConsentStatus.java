/*
 * Consent status backed by GcfConsentManager for its country. Reads go through the manager's
 * cache, which reloads when the provider changes. Writes insert a whole record through the
 * manager. persist copies the Pa and Tp values into ConsentPreferences.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.samsung.android.mas.internal.ot.ConsentPreferences;
import com.samsung.android.mas.internal.ot.ReconsentHelper;

class ProviderConsentStatus implements ConsentStatus {
    private final Context context;
    private final String countryCode;
    /**
     * Written by saveTimestamp only, while getVersion reports the provider's value.
     */
    private String version = "1.0";

    public ProviderConsentStatus(Context context, String country) {
        this.context = context;
        this.countryCode = country;
    }

    @Override
    public boolean needsConsent() {
        // This returns the provider's Tp value.
        return GcfConsentManager.getInstance(countryCode).isTpAccepted(context);
    }

    @Override
    public boolean isAccepted() {
        return GcfConsentManager.getInstance(countryCode).isPaAccepted(context);
    }

    @Override
    public String getVersion() {
        return GcfConsentManager.getInstance(countryCode).getPnVersion(context);
    }

    @Override
    public long getLastShownTime() {
        // This returns the reconsent frequency in milliseconds.
        return ReconsentHelper.getReconsentFrequencyMillis(context);
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public long getConsentTime() {
        return GcfConsentManager.getInstance(countryCode).getConsentTime(context);
    }

    @Override
    public void reset() {
        // Writes a record with both flags false, version "1.0" and time 0. Once that reaches the
        // cache, hasStoredConsent reads false.
        saveConsent(context, countryCode, false, false, "1.0", 0L);
    }

    @Override
    public void saveTimestamp() {
        long consentTime = System.currentTimeMillis();
        // Each call looks up the manager by countryCode, which can replace the shared instance if
        // another country was last in use.
        saveConsent(context, countryCode, ReconsentHelper.hasPersoConsent(context), ReconsentHelper.hasThirdPartyConsent(context), version, consentTime);
    }

    private void saveConsent(Context context, String country, boolean isPa, boolean isTp, String pnVersion, Long consentTime) {
        GcfConsentManager.getInstance(countryCode).saveConsent(context, country, isPa, isTp, pnVersion, consentTime);
    }

    @Override
    public void persist() {
        // Each call reads through the cache, so it may trigger a provider query when the flag is
        // set.
        ConsentPreferences.setPersonalizedAdConsent(context, isAccepted());
        ConsentPreferences.setThirdPartyUseConsent(context, needsConsent());
    }
}
