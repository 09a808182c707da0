/*
 * Consent status kept per country in CmpConsentStore. Reads come straight from the store.
 * saveTimestamp records the version set earlier, the current time and the Pa and Tp answers from
 * ReconsentHelper. persist copies the stored Pa and Tp flags into ConsentPreferences.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.samsung.android.mas.internal.ot.ConsentPreferences;
import com.samsung.android.mas.internal.ot.ReconsentHelper;

class LocalConsentStatus implements ConsentStatus {
    private final Context context;
    private final String countryCode;
    /**
     * Used only by saveTimestamp, since getVersion reads the store instead.
     */
    private String version = "1.0";

    public LocalConsentStatus(Context context, String country) {
        this.context = context;
        this.countryCode = country;
    }

    @Override
    public boolean needsConsent() {
        // This returns the stored Tp flag.
        return CmpConsentStore.isTpConsented(context, countryCode);
    }

    @Override
    public boolean isAccepted() {
        return CmpConsentStore.isPaConsented(context, countryCode);
    }

    @Override
    public String getVersion() {
        return CmpConsentStore.getConsentPnVersion(context, countryCode);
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
        return CmpConsentStore.getConsentTime(context, countryCode);
    }

    @Override
    public void reset() {
        // Only the two flags are cleared. The consent time and version stay, so hasStoredConsent
        // remains true afterwards.
        CmpConsentStore.setPaConsented(context, false, countryCode);
        CmpConsentStore.setTpConsented(context, false, countryCode);
    }

    @Override
    public void saveTimestamp() {
        // The version is written first. Without an earlier setVersion, "1.0" is stored.
        CmpConsentStore.setPnVersion(context, version, countryCode);
        long consentTime = System.currentTimeMillis();
        CmpConsentStore.setConsentTime(context, consentTime, countryCode);
        CmpConsentStore.setPaConsented(context, ReconsentHelper.hasPersoConsent(context), countryCode);
        CmpConsentStore.setTpConsented(context, ReconsentHelper.hasThirdPartyConsent(context), countryCode);
    }

    @Override
    public void persist() {
        // isAccepted maps to personalized ads and needsConsent to third-party use, each read back
        // from the store.
        ConsentPreferences.setPersonalizedAdConsent(context, isAccepted());
        ConsentPreferences.setThirdPartyUseConsent(context, needsConsent());
    }
}
