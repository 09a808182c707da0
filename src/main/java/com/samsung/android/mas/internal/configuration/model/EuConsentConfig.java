/*
 * Package-private holder of EU consent settings; an instance initializer sets the defaults, and
 * AdConfiguration exposes the values through its getters.
 */
package com.samsung.android.mas.internal.configuration.model;

class EuConsentConfig {

    private String country;
    private int euConsentSupported;
    private long euConsentCfgRefresh;

    {
        country= "fr";
        euConsentSupported = 0;
        // ConfigSnapshot.isEuConsentExpired compares this against elapsed milliseconds.
        euConsentCfgRefresh = 86400000;
    }

    public EuConsentConfig() {}

    public String getCountry() {
        return country;
    }

    public long getCfgRefresh() {
        return euConsentCfgRefresh;
    }

    public int getConsentSupported() { return euConsentSupported; }

}
