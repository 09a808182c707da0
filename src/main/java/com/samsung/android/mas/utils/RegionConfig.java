package com.samsung.android.mas.utils;

/**
 * Keeps one process-wide country code and two flags, all set together by setConfig. Until then the
 * code is null and both flags are false, so isAllowed returns false.
 */
public final class RegionConfig {

    private static String countryCode;
    private static boolean enabled;
    private static boolean consented;

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setConfig(String countryCode, boolean enabled, boolean consented) {
        RegionConfig.countryCode = countryCode;
        RegionConfig.enabled = enabled;
        RegionConfig.consented = consented;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isConsented() {
        return consented;
    }

    public static boolean isAllowed() {
        // Korea additionally requires consent
        if ("KOR".equals(countryCode)) {
            return enabled && consented;
        }
        return enabled;
    }
}
