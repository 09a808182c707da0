/*
 * Helpers that copy a string-keyed map into a Braze properties object and turn a country code into
 * its three-letter ISO form; the two access$ methods only forward to them.
 */
package com.samsung.android.app.spage.news.analytics.braze;

import com.braze.models.outgoing.BrazeProperties;
import com.samsung.android.app.spage.common.domain.system.model.CountryCodeInfo;

import java.util.Locale;
import java.util.Map;

public abstract class BrazeUtils {

    public static final BrazeProperties access$toBrazeProperties(final Map map) {
        return toBrazeProperties(map);
    }

    public static final String access$getCountryCode(final CountryCodeInfo countryCodeInfo) {
        return getCountryCode(countryCodeInfo);
    }

    // Returns the ISO3 country code for the region, or an empty string if it cannot be resolved.
    public static final String getCountryCode(final CountryCodeInfo countryCodeInfo) {
        try {
            // Any failure here returns the empty string instead of propagating, including a null
            // countryCodeInfo, a malformed region rejected by Locale.Builder, or a region with no
            // three-letter code. For example, region "KR" gives "KOR".
            return new Locale.Builder().setRegion(countryCodeInfo.getCode()).build().getISO3Country();
        } catch (Throwable e) {
            return "";
        }
    }

    public static final BrazeProperties toBrazeProperties(final Map<String, ? extends Object> map) {
        final BrazeProperties properties = new BrazeProperties();
        // Entries are added one by one in the map's iteration order, and an empty map yields an
        // empty properties object.
        for (final Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            properties.addProperty(entry.getKey(), entry.getValue());
        }
        return properties;
    }
}
