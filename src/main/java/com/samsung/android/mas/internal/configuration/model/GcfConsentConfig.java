/*
 * Package-private holder of GCF consent settings; an instance initializer sets the defaults, and
 * AdConfiguration exposes the values through its getters.
 */
package com.samsung.android.mas.internal.configuration.model;

class GcfConsentConfig {

    /**
     * The initializer does not set country, unlike the EU config, so it starts as null.
     */
    private String country;
    private String pnVer;
    private String validPnVer;
    private int gcfConsentSupported;
    private long gcfConsentCfgRefresh;

    {
        pnVer= "1.0";
        validPnVer= "1.0";
        gcfConsentSupported = 0;
        // ConfigSnapshot.isGcfConsentExpired compares this against elapsed milliseconds.
        gcfConsentCfgRefresh = 86400000;
    }

    public GcfConsentConfig() {}

    public String getCountry() {
        return country;
    }

    public long getCfgRefresh() {
        return gcfConsentCfgRefresh;
    }

    public int getConsentSupported() { return gcfConsentSupported; }

    public String getPnVer() { return pnVer; }

    public String getValidPnVer() { return validPnVer; }

}
