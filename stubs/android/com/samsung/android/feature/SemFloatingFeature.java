/*
 * Stand-in for the vendor platform's SemFloatingFeature, which the framework jar lacks: the
 * device's feature table. This platform declares no vendor features, so each one reads as absent
 * (false, or an empty string), or as the default the caller gives.
 */
package com.samsung.android.feature;

public final class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String tag) {
        return getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return defaultValue;
    }

    public String getString(String tag) {
        return "";
    }
}
