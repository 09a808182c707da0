/*
 * EU consent status. It keeps its time in CmpConsentStore under its key and takes the reconsent
 * frequency and date from ReconsentHelper. reset and persist keep the interface no-ops, so apply
 * in the EU flow changes nothing stored.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.samsung.android.mas.internal.euconsent.OtConsentReader;
import com.samsung.android.mas.internal.ot.ReconsentHelper;

public class EuConsentStatus implements ConsentStatus {
    private final Context context;
    private final String countryCode;

    public EuConsentStatus(Context context, String country) {
        this.context = context;
        this.countryCode = country;
    }

    private boolean isEuConsentGiven() {
        return OtConsentReader.hasTcfString(context);
    }

    @Override
    public void saveTimestamp() {
        long consentTime = System.currentTimeMillis();
        CmpConsentStore.setConsentTime(context, consentTime, countryCode);
    }

    @Override
    public long getMaxAge() {
        return ReconsentHelper.getLastReconsentDate(context);
    }

    @Override
    public long getConsentTime() {
        // Without a consent string from OtConsentReader, the stored time is ignored and 0 is
        // returned, so the flow sees no stored consent.
        if (!isEuConsentGiven()) {
            return ConsentStatus.super.getConsentTime();
        }
        return CmpConsentStore.getConsentTime(context, countryCode);
    }

    @Override
    public long getLastShownTime() {
        // This returns the reconsent frequency in milliseconds, not a time of display.
        return ReconsentHelper.getReconsentFrequencyMillis(context);
    }
}
