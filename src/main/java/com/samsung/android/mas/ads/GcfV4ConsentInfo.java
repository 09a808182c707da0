package com.samsung.android.mas.ads;

import android.content.Context;

import com.samsung.android.mas.internal.consent.ConsentRegionHelper;
import com.samsung.android.mas.utils.CountryProfiles;
import com.samsung.android.mas.utils.DeviceSettingsCache;

/**
 * With gcfEnabled false the object is inert: getCountry() is null, setConsentInfo() is ignored, PA
 * and TP stay false, and validation fails.
 */
public class GcfV4ConsentInfo {
    private Context appContext = null;
    private String country = null;
    private boolean pa = false;
    private boolean tp = false;
    private String cmpDomainId;
    private String cmpGroupDomainId;
    private boolean gcfEnabled = false;

    /**
     * Instantiates a new Gcf v 4 consent info.
     *
     * @param context    the context
     * @param gcfEnabled the gcf enabled
     */
    public GcfV4ConsentInfo(Context context, boolean gcfEnabled) {
        // Keeps the application context so the object does not hold an Activity. A null context
        // throws here.
        this.appContext = context.getApplicationContext();
        this.gcfEnabled = gcfEnabled;
    }

    /**
     * Gets country.
     *
     * @return the country
     */
    public String getCountry() {
        // Source order: a mock country from the settings cache wins, then CountryProfiles, else
        // the value from setConsentInfo(). The result is written back to the field.
        if(!gcfEnabled) return null;
        final DeviceSettingsCache settingsCache = DeviceSettingsCache.getInstance(appContext);
        if (settingsCache.isMockEnabled()) {
            country = settingsCache.getCountryCodeAlpha3();
        } else if (CountryProfiles.isEnabled()){
            country = CountryProfiles.getCountryName();
        }
        return country;
    }

    /**
     * Gets pa.
     *
     * @return the pa
     */
    public boolean getPa() {
        return pa;
    }

    /**
     * Gets tp.
     *
     * @return the tp
     */
    public boolean getTp() {
        return tp;
    }

    /**
     * Is valid gcf consent info boolean.
     *
     * @return the boolean
     */
    public boolean isValidGcfConsentInfo() {
        if(!gcfEnabled) return false;

        // Uses the stored country, so calling getCountry() first can change the outcome.
        return ConsentRegionHelper.VersionCheckHelper.isVersionAccepted(country, cmpDomainId,cmpGroupDomainId);
    }

    /**
     * Sets consent info.
     *
     * @param country          the country
     * @param pa               the pa
     * @param tp               the tp
     * @param cmpDomainId      the cmp domain id
     * @param cmpGroupDomainId the cmp group domain id
     */
    public void setConsentInfo(String country, boolean pa, boolean tp, String cmpDomainId, String cmpGroupDomainId) {
        if(!gcfEnabled) return;
        this.country = country;
        this.pa = pa;
        this.tp = tp;
        this.cmpDomainId = cmpDomainId;
        this.cmpGroupDomainId = cmpGroupDomainId;
    }
}
