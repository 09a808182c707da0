// Stand-in for the vendor platform's floating-feature table (device feature flags), which the
// framework jar lacks: it holds no features unless one is put in, so each lookup gives its default.
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();
    private final Map<String, String> features = new HashMap<>();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public void put(String name, String value) {
        features.put(name, value);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = features.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getString(String name) {
        return getString(name, "");
    }

    public String getString(String name, String defaultValue) {
        String value = features.get(name);
        return value == null ? defaultValue : value;
    }

    public int getInt(String name) {
        return getInt(name, -1);
    }

    public int getInt(String name, int defaultValue) {
        String value = features.get(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
