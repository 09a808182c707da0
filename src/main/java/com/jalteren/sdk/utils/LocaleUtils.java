package com.jalteren.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleUtils {
    /**
     * Codes are upper case, and lookups are case-sensitive.
     */
    private static final Set<String> COUNTRY_CODES_UNIT_MILES =
            new HashSet<String> (Arrays.asList("AS", "BS", "BZ", "DO", "FK",
                "GB", "GD", "GU", "KN", "KY", "LC",
                "MM", "MP", "SH", "TC", "US", "VC",
                "VG", "VI", "WS", "AG", "PR"));

    private LocaleUtils() throws InstantiationException {
        throw new InstantiationException("Instances of this type are forbidden.");
    }

    public static boolean isValidCountryCode(final String code) {
        // test country code against the ISO country codes
        String[] iso2CountryCodes = Locale.getISOCountries();

        // getISOCountries returns upper-case two-letter codes and contains is case-sensitive, so
        // "us" and null are both rejected.
        boolean isValidCountryCode = Arrays.asList(iso2CountryCodes).contains(code);

        return isValidCountryCode;
    }

    /**
     * Returns the user's ISO 3166-1 alpha-2 code based on either the SIM card or
     * based on the cell network.
     * @param context Application context.
     * @return The ISO 3166-1 alpha-2 country code, or null
     */
    public static String getUserCountryCode(Context context) {
        String countryCode;
        String iso3Country;
        String userCountry;

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            userCountry = null;
        } else {
            // Try to get country code from SIM card
            countryCode = tm.getSimCountryIso();
            // Only a two-letter value is accepted; anything else falls back to the network
            // country.
            if ((countryCode != null) && (countryCode.length() == 2)) {
                // The result is lower case, so it must be upper-cased before comparing it with the
                // upper-case codes in this class.
                iso3Country = countryCode.toUpperCase(Locale.US);
            } else {
                // On CDMA phones the network country is skipped and the result is null.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    // The network country is not used for CDMA phones
                    iso3Country = null;
                } else {
                    // Try to get country code from cell network
                    String cellNetworkCountry = tm.getNetworkCountryIso();
                    if ((cellNetworkCountry != null) && (cellNetworkCountry.length() == 2)) {
                        iso3Country = cellNetworkCountry.toUpperCase(Locale.US);
                    } else {
                        iso3Country = null;
                    }
                }
            }

            userCountry = iso3Country;
        }

        return userCountry;
    }

    public static String getLanguageTag(Locale locale) {
        String languageTag = null;

        if (locale == null) {
            languageTag = null;
        } else {
            // toLanguageTag needs API 21. Older builds join the language and country by hand,
            // which drops any script or variant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                languageTag = locale.toLanguageTag();
            } else {
                if (TextUtils.isEmpty(locale.getCountry())) {
                    languageTag = locale.getLanguage();
                } else {
                    languageTag = locale.getLanguage() + "-" + locale.getCountry();
                }
            }
        }

        return languageTag;
    }

    /**
     * @param code ISO 3166-1 alpha-2 country code.
     * @return true if the default unit is set to miles for the specified country.
     */
    public static boolean isCountryUnitsMiles(String code) {
        // an empty country code is not treated as a miles country
        return !TextUtils.isEmpty(code) && COUNTRY_CODES_UNIT_MILES.contains(code)
                ? true
                : false;
    }
}
