/*
 * Keeps boolean, integer and string-set values in plain HashMaps inside one lazily created
 * singleton, so nothing is written to disk. Every method is synchronized on the instance, which
 * makes each read or write atomic with respect to the others. The put methods and the string-set
 * methods reject a null or empty key with a logged warning. Lookups of a missing key fall back to
 * a default.
 */
package com.samsung.android.sdk.smp.common.sharedvariable;

import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedVariableStore {
    public static final String TAG = "a";
    public static SharedVariableStore instance = null;
    /**
     * Each map is keyed by variable name. A key is only ever added through a put method that has
     * already rejected empty keys.
     */
    public Map<String, Boolean> booleans = new HashMap();
    public Map<String, Integer> integers = new HashMap();
    public Map<String, Set<String>> stringSets = new HashMap();

    public static synchronized SharedVariableStore getInstance() {
        SharedVariableStore sharedVariableStore;
        synchronized (SharedVariableStore.class) {
            if (instance == null) {
                instance = new SharedVariableStore();
            }
            sharedVariableStore = instance;
        }
        return sharedVariableStore;
    }

    /**
     * The set is created when the key is first used. Later calls add to the existing set, and
     * adding a value it already holds changes nothing.
     */
    public synchronized void putStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putStringSet Error. key null");
            return;
        }
        Set<String> values = (Set) this.stringSets.get(key);
        if (values == null) {
            values = new HashSet();
        }
        values.add(value);
        this.stringSets.put(key, values);
    }

    /**
     * An empty key or an unknown key yields a fresh empty set that is not stored. Adding to that
     * returned set therefore does not create the key.
     */
    public synchronized Set<String> getStringSet(String key) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "getStringSet Error. key null");
            return new HashSet();
        } else if (this.stringSets.containsKey(key)) {
            return (Set) this.stringSets.get(key);
        } else {
            return new HashSet();
        }
    }

    /**
     * An unknown key is a no-op. A set emptied by removals stays in the map under its key.
     */
    public synchronized void removeStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "removeStringSet Error. key null");
            return;
        }
        Set<String> values = (Set) this.stringSets.get(key);
        if (values != null) {
            values.remove(value);
        }
    }

    public synchronized void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putBooleanSet Error. key null");
            return;
        }
        this.booleans.put(key, Boolean.valueOf(value));
    }

    /**
     * There is no key check here. A null or empty key is never stored, so it simply returns
     * defaultValue. For example, getBoolean(null, true) gives true.
     */
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = this.booleans.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value.booleanValue();
    }

    public synchronized void putInteger(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.logWarning(TAG, "putInteger Error. key null");
            return;
        }
        this.integers.put(key, Integer.valueOf(value));
    }

    /**
     * Same fallback as getBoolean: a missing key returns defaultValue, so getInteger("x", -1) is
     * -1 until putInteger("x", n) runs.
     */
    public synchronized int getInteger(String key, int defaultValue) {
        Integer value = this.integers.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value.intValue();
    }
}
