/*
 * Exposes read-only views of the current ConfigSnapshot, which AdConfigLoader replaces as loads
 * complete. Every getter reads the field anew, so callers see the newest snapshot, and volatile
 * makes a reference assigned on one thread visible to others. Integer flags in the AdConfiguration
 * map to true only when equal to 1.
 */
package com.samsung.android.mas.internal.configuration;

import com.samsung.android.mas.internal.configuration.model.ConfigSnapshot;

import java.util.List;

class ConfigProvider {

    /**
     * Starts as an empty snapshot so getters have something to read before init loads the cached
     * one.
     */
    volatile ConfigSnapshot snapshot = new ConfigSnapshot();

    public ConfigProvider() {
    }

    public List<String> getBlockedFields() {
        return snapshot.getAdConfiguration().getFormattedBlockedRequestParams();
    }

    public int getCacheExpiryTime() {
        return snapshot.getAdConfiguration().getCacheInterval();
    }

    public int getCoppaAge() {
        return snapshot.getAdConfiguration().getCoppaAge();
    }

    public String getCountryCode() {
        return snapshot.getCountryCode();
    }

    /**
     * The region country the app set when the config was fetched (RegionConfig), or null.
     */
    public String getCustomCountry() {
        return snapshot.getGcfV4CountryCode();
    }

    public boolean hasCustomCountry() {
        return getCustomCountry() != null && !getCustomCountry().isEmpty();
    }

    public String getGcfConsentCountry() {
        return snapshot.getAdConfiguration().getGcfConsentCountry();
    }

    public String getGcfPnVer() {
        return snapshot.getAdConfiguration().getGcfPnVer();
    }

    public String getGcfV4CountryCode() {
        // Null becomes an empty string so isConfigChanged can call equals on it; getCustomCountry
        // returns the raw value instead.
        String gcfV4CountryCode = snapshot.getGcfV4CountryCode();
        return gcfV4CountryCode == null ? "" : gcfV4CountryCode;
    }

    public String getGcfValidPnVer() {
        return snapshot.getAdConfiguration().getGcfValidPnVer();
    }

    public List<String> getAllowedPlacementIds() {
        return snapshot.getAdConfiguration().getPlacementIds();
    }

    public String getPolicyUrl() {
        return snapshot.getAdConfiguration().getPolicyUrl();
    }

    public int getRefreshInterval() {
        return snapshot.getAdConfiguration().getRefresh();
    }

    public String getTcfCountry() {
        return snapshot.getAdConfiguration().getEuConsentCountry();
    }

    public int getTimeout() {
        return snapshot.getAdConfiguration().getTimeout();
    }

    public boolean isPolicyRestricted() {
        return snapshot.getAdConfiguration().getPolicyRestricted() == 1;
    }

    public boolean isLimitRestricted() {
        return snapshot.getAdConfiguration().getLimitRestricted() == 1;
    }

    public boolean isPersonalizedAdsDisabled() {
        return snapshot.getAdConfiguration().getPersonalizedAdsDisabled() == 1;
    }

    public boolean isInAdBucket() {
        return snapshot.isInAdBucket();
    }

}
