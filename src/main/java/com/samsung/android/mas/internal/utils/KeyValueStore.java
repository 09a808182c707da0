/*
 * Holds one lazily created, process-wide map from string keys to arbitrary objects, with every
 * access synchronized on the instance so threads can share it.
 */
package com.samsung.android.mas.internal.utils;

import java.util.HashMap;

public class KeyValueStore {
    private static KeyValueStore instance;

    private HashMap<String, Object> map = new HashMap<String, Object>();

    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    public synchronized Object get(String key) {
        // Returns null both for a missing key and for a key stored with null; use contains to tell
        // them apart.
        return map.get(key);
    }

    public static synchronized KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore();
        }
        return instance;
    }

    private KeyValueStore() {
        // do nothing
    }

    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    public synchronized void remove(String key) {
        map.remove(key);
    }
}
