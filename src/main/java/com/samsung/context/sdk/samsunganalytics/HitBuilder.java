package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class used to build the list of parameters and values of a log.
 *
 * <p>
 * The result of {@code build()} is passed to {@code SamsungAnalytics.sendLog()}.
 */
public abstract class HitBuilder {

    /**
     * build returns this same map, so later puts change a map already handed out.
     */
    public Map params = new HashMap();

    /**
     * Sets a String value to the specified key.
     *
     * @param key   is a name for logging field.
     * @param value is a value for logging field.
     */
    public final HitBuilder putParam(String key, String value) {
        // A null key is dropped without notice. A null value is stored.
        if (key != null) {
            params.put(key, value);
        }
        return getSelf();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Adds the timestamp and returns the collected parameters.
     */
    public Map build() {
        // Each build overwrites "ts" with the current time in milliseconds.
        putParam("ts", String.valueOf(getCurrentTime()));
        return params;
    }

    public abstract HitBuilder getSelf();
}
