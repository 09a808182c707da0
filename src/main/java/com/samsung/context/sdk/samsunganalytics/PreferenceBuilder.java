package com.samsung.context.sdk.samsunganalytics;

import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.util.AnalyticsLogger;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The PreferenceBuilder maps preference names to sets of their values.
 */
public class PreferenceBuilder {
    /**
     * build returns this same map, so later additions change what the caller holds.
     */
    public final Map preferences = new HashMap();

    /**
     * Adds a new preference key.
     *
     * @param key A name for the preference
     */
    public final PreferenceBuilder addPreference(String key) {
        // A repeated key keeps its existing set, so values added earlier are kept.
        if(preferences.containsKey(key) || TextUtils.isEmpty(key)) {
            if(TextUtils.isEmpty(key)) {
                InternalUtils.reportError("Failure to build logs [setting preference] : Preference name cannot be null.");
            }

            return this;
        }
        // A HashSet, so adding the same value twice keeps one copy.
        preferences.put(key, new HashSet());
        return this;
    }

    /**
     * Adds a preference value to a specified key.
     *
     * @param key  A name for the preference
     * @param value The value corresponding to "key"
     */
    public PreferenceBuilder addPreferenceValue(String key, String value) {
        // If reportError returns, the empty value is still added to the key's set.
        if(TextUtils.isEmpty(value)) {
            InternalUtils.reportError("Failure to build logs [setting preference] : Setting key cannot be null.");
        }
        addPreference(key);
        ((Set)preferences.get(key)).add(value);
        return this;
    }

    public Map build() {
        AnalyticsLogger.debug(preferences.toString());
        return preferences;
    }
}
