/*
 * Wraps an AdConfiguration with cache bookkeeping: the last update time, country codes and two
 * flags. It decides whether the stored configuration or consent data has expired by comparing
 * elapsed wall-clock time with the refresh intervals from that configuration. The no-argument
 * constructor supplies a default configuration but leaves inAdBucket false.
 */
package com.samsung.android.mas.internal.configuration.model;

public class ConfigSnapshot {

    /**
     * True only when the one-argument constructor received a non-null configuration.
     */
    private boolean inAdBucket;
    private long lastUpdateTime;

    private AdConfiguration adConfiguration;
    private String countryCode;
    private String gcfV4countryCode;
    private boolean isNotSupportedCountry;

    public ConfigSnapshot() {
        this.adConfiguration = new AdConfiguration();
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }
    public String getCountryCode() {
        return countryCode;
    }

    public String getGcfV4CountryCode() {
        return gcfV4countryCode;
    }

    /**
     * When given null, adConfiguration stays null and inAdBucket stays false. The expiry methods
     * dereference the configuration, so they need a non-null one.
     */
    public ConfigSnapshot(AdConfiguration adConfiguration) {

        if(adConfiguration != null ) {
            this.adConfiguration = adConfiguration;
            inAdBucket = true;
        }
    }

    /**
     * calculatedTime must be a System.currentTimeMillis timestamp. With the default refresh of
     * 86400000, a value saved 25 hours ago counts as expired, while exactly 24 hours does not,
     * because the comparison is strictly greater.
     */
    public boolean isEuConsentExpired(long calculatedTime) {
       return (System.currentTimeMillis() - calculatedTime ) > adConfiguration.getEuConsentCfgRefresh();
    }

    /**
     * Same rule as the EU check, using the GCF refresh interval.
     */
    public boolean isGcfConsentExpired(long calculatedTime) {
       return (System.currentTimeMillis() - calculatedTime ) > adConfiguration.getGcfConsentCfgRefresh();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public void setGcfV4CountryCode(String gcfV4countryCode) { this.gcfV4countryCode = gcfV4countryCode; }

    public void setNotSupportedCountry(boolean notSupportedCountry) { isNotSupportedCountry = notSupportedCountry; }

    /**
     * lastUpdateTime is 0 until setLastUpdateTime is called, so a fresh snapshot counts as expired
     * under any refresh interval smaller than the current epoch time.
     */
    public boolean isConfigExpired(){
        // check if stored configuration in cache is expired of not
        return (System.currentTimeMillis() - lastUpdateTime) > adConfiguration.getCfgRefresh();
    }

    public boolean isInAdBucket() {
        return inAdBucket;
    }

    public boolean isNotSupportedCountry() {
        return isNotSupportedCountry;
    }
}
