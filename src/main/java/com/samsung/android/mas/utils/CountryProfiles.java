/*
 * Gives a switchable country override drawn from a fixed two-entry table, where index 0 is KOR and
 * index 1 is POL. Each getter returns null unless setEnabled(true) was called and selectedIndex
 * names an entry; otherwise it returns that CountryInfo field. All state is static and shared
 * across the process.
 */
package com.samsung.android.mas.utils;

import java.util.LinkedHashMap;

public final class CountryProfiles {

    private static final LinkedHashMap<Integer, CountryInfo> countryInfoLinkedMap = new LinkedHashMap<Integer, CountryInfo>(){
        {
            put(0, new CountryInfo("KOR"));
            put(1, new CountryInfo("POL"));
        }
    };

    private static int selectedIndex = 0;
    private static boolean enabled = false;

    public static String getCountryCode() {

        // With the override enabled, index 0 gives "kr" and index 1 gives "pl".
        if (!enabled || countryInfoLinkedMap.get(selectedIndex) == null) {
            return null;
        }
        return countryInfoLinkedMap.get(selectedIndex).countryAlpha2;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    /**
     * The index is not range-checked, so 2 or -1 is stored and every getter then returns null
     * while enabled.
     */
    public static void setSelectedIndex(int newlySelectedIndex) {
        selectedIndex = newlySelectedIndex;
    }

    public static String getCountryName() {

        if (!enabled || countryInfoLinkedMap.get(selectedIndex) == null) {
            return null;
        }
        return countryInfoLinkedMap.get(selectedIndex).name;
    }

    public static String getCountryAlpha3() {

        if (!enabled || countryInfoLinkedMap.get(selectedIndex) == null) {
            return null;
        }
        return countryInfoLinkedMap.get(selectedIndex).alpha3Code;
    }

    public static String getMccMnc() {

        if (!enabled || countryInfoLinkedMap.get(selectedIndex) == null) {
            return null;
        }
        return countryInfoLinkedMap.get(selectedIndex).mccMnc;
    }

    public static boolean isEnabled() {
        return enabled;
    }


}
