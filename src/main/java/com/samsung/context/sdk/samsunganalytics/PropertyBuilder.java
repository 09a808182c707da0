package com.samsung.context.sdk.samsunganalytics;

import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The PropertyBuilder collects custom properties into a hit of {@code Property} type.
 */
public class PropertyBuilder {

    /**
     * build returns this same map, so later setProperty calls change it.
     */
    public final Map properties = new HashMap();

    /**
     * Sets custom property for your application.
     *
     * @param key   is a name for logging field, "t" is reserved.
     * @param value is a value for logging field.
     */
    public PropertyBuilder setProperty(String key, String value) {
        // The reserved check ignores case, so "T" is rejected too; build itself writes "t".
        if (TextUtils.isEmpty(key)) {
            InternalUtils.reportError("Failed to build [PropertyBuilder] : Key cannot be null.");
        } else if(key.equalsIgnoreCase("t")) {
            InternalUtils.reportError("Failure to build logs [PropertyBuilder] : 't' is reserved word, choose another word.");
        } else {
            properties.put(key, value);
        }
        return this;
    }

    /**
     * Returns the properties, or null if none were set.
     */
    public Map build() {
        // Returns null rather than an empty map when nothing was set. "t" is added only when
        // properties exist.
        if(properties.isEmpty()) {
            return null;
        }

        properties.put("t", "pp");
        return properties;
    }
}
