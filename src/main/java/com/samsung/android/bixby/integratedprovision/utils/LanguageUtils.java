package com.samsung.android.bixby.integratedprovision.utils;

import java.util.Locale;

/**
 * The language that provisioning speaks (its prompts exist in Korean, US English and Chinese), by
 * the server's language codes (ISO 639-2 and country, as kor_kor, eng_usa, chi_chn).
 */
public class LanguageUtils {
    private static final String[] SUPPORTED = {"kor_kor", "eng_usa", "chi_chn"};
    private static String language = ProvisioningUtils.getCurrentLocale();

    public static boolean isSupportedLanguage(String languageCode) {
        for (String supported : SUPPORTED) {
            if (supported.equalsIgnoreCase(languageCode)) {
                return true;
            }
        }
        return false;
    }

    public static void setLanguage(String languageCode) {
        language = languageCode.toLowerCase(Locale.US);
    }
}
