/*
 * Carries a country code and MCC; with no setters, nothing here assigns them.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class CountryCodeResultData {
    private String countryCode;
    private String mcc;

    public String getCountryCode() {
        return countryCode;
    }
    public String getMCC() {
        return mcc;
    }
}
