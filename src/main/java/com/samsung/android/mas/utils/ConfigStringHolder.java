/*
 * Holds one string fixed by the first initialize call, including a null one. Later initialize
 * calls are ignored, and getInstance returns null until the first call.
 */
package com.samsung.android.mas.utils;

public final class ConfigStringHolder {

    private static ConfigStringHolder instance;

    private final String value;

    public static void initialize(String value) {
        if (instance == null) {
            instance = new ConfigStringHolder(value);
        }
    }

    public String getValue() {
        return value;
    }

    private ConfigStringHolder(String value) {
        this.value = value;
    }

    public static ConfigStringHolder getInstance() {
        return instance;
    }
}
