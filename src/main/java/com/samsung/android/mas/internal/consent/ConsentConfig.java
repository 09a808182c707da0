/*
 * Holds a country code and policy version, plus a static instance that only the first initialize
 * call creates.
 */
package com.samsung.android.mas.internal.consent;

public class ConsentConfig {
    private final String countryCode;
    private final String policyVersion;

    private static ConsentConfig instance;

    public ConsentConfig(String country, String version) {
        this.countryCode = country;
        this.policyVersion = version;
    }

    public static void initialize(String country, String version) {
        // Later initialize calls are ignored even with other values, and getInstance returns null
        // until the first initialize call.
        if (instance == null) {
            instance = new ConsentConfig(
                    country,
                    version
            );
        }
    }

    public static ConsentConfig getInstance() {
        return instance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPolicyVersion() {
        return policyVersion;
    }

}
