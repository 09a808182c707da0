package com.jalteren.sdk.config;

import android.text.TextUtils;

import com.jalteren.sdk.IncidentsManager;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.ValueConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@KeepName
@KeepPublicMembers
public class IncidentsConfig extends SdkConfigSection {

    /**
     * Both sets are cached on first read and never reset here, so this instance does not see later
     * stored values.
     */
    private Set<Integer> accidentCodes;
    private Set<Integer> roadClosureCodes;

    @Keep
    IncidentsConfig(SdkConfigPreferences preferences) {
        super(preferences, "Incidents");
    }

    /**
     * Default types of incidents.
     */
    public int getDefaultTypes() {
        return getPropertyValue("DefaultTypes").orDefault(65535);
    }

    /**
     * Default sources of incidents.
     */
    public int getDefaultSources() {
        return getPropertyValue("DefaultSources").orDefault(255);
    }

    /**
     * Default output fields of incidents.
     */
    public int getDefaultOutputFields() {
        return getPropertyValue("DefaultOutputFields").orDefault(65535);
    }

    /**
     * Default severities of incidents.
     */
    public String getDefaultSeverities() {
        return getPropertyValue("DefaultSeverities").orDefault(IncidentsManager.INCIDENT_SEVERITY_ALL);
    }

    /**
     * Gets cache expiry interval for incidents in milliseconds.
     * The duration for which incident data will be cached.
     * Defaults to 1.0 minute.
     *
     * @return Cache expiry interval for incidents in milliseconds.
     */
    public long getCacheExpiryInterval() {
        return getPropertyValue("CacheExpiryInterval").orDefault(60000L);
    }

    /**
     * Gets refresh list interval for incidents in milliseconds.
     *
     * @return Refresh list interval for incidents in milliseconds.
     */
    public long getRefreshListInterval() {
        // Default 180000 ms is 3 minutes.
        return getPropertyValue("RefreshList").orDefault(180000L);
    }

    /**
     * Gets minimum zoom level allowed for incident marker display.
     *
     * @return Minimum zoom level allowed for incident marker display.
     */
    public int getDisplayMinZoomLevel() {
        return getPropertyValue("DisplayMinZoom").orDefault(10);
    }

    /**
     * Gets maximum zoom level allowed for incident marker display.
     *
     * @return Maximum zoom level allowed for incident marker display.
     */
    public int getDisplayMaxZoomLevel() {
        return getPropertyValue("DisplayMaxZoom").orDefault(22);
    }

    /**
     * Returns an unmodifiable set parsed once. The default list applies only when no value is
     * stored.
     */
    public Set<Integer> getAccidentCodes() {
        if (accidentCodes != null) {
            return accidentCodes;
        }

        String value = getPropertyValue("AccidentCodes")
                .orDefault("2,3,152,153,154,208,209,210,211,212,213,295,418,615,670,674,708,709,722,771,772,777,780,1010,1011,1166,1225,1494");

        // parseList drops malformed entries instead of failing the call.
        accidentCodes = parseList(value);
        return accidentCodes;
    }

    /**
     * Cached the same way as getAccidentCodes.
     */
    public Set<Integer> getRoadClosureCodes() {
        if (roadClosureCodes != null) {
            return roadClosureCodes;
        }

        final String value = getPropertyValue("RoadClosureCodes")
                .orDefault("8,10,223,224,262,263,265,592,620,621,632,669,677,678,704,705,829,830,832,845,848,849,850,1035,1041,1097,1129,1135,1157,1158,1184,1200,1209,1532");

        roadClosureCodes = parseList(value);
        return roadClosureCodes;
    }

    /**
     * Parses a comma separated list of numbers, skipping entries that are not digits only.
     */
    static Set<Integer> parseList(String value) {
        Set result;
        // Null, empty or blank input gives an empty set.
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            // Entries are not trimmed, so in "2, 3" the entry " 3" is not digits only and is
            // dropped. split also discards trailing empty entries.
            String[] array = value.split(",");
            // Example: "1,2,x,,2" gives {1, 2}. Duplicates collapse in the set.
            result = Collections.unmodifiableSet(new HashSet<>(CollectionUtils.map(
                    CollectionUtils.filter(Arrays.asList(array), new CollectionUtils.IPredicate() {
                        @Override
                        public final boolean apply(Object item) {
                            String text = (String) item;
                            // isDigitsOnly returns true for an empty string, so the emptiness
                            // check is what drops entries like the gap in ",,".
                            return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
                        }
                    }),
                    new CollectionUtils.IFunction() {
                        @Override
                        public final Object apply(Object item) {
                            return ValueConverter.tryParseInt((String) item);
                        }
                    })));
        } else {
            result = Collections.emptySet();
        }

        return result;
    }
}
