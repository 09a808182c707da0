/*
 * Keeps ads in a HashMap guarded by the instance lock, and every accessor is synchronized.
 * Iteration walks a snapshot, so callers may put or remove ads while looping.
 */
package com.samsung.android.mas.newsWeb;

import com.samsung.android.mas.ads.NativeAd;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Thread-safe store of native ads by key
 */
public class NativeAdStore<T extends NativeAd> implements Iterable<Map.Entry<String, T>>{
    private final Map<String, T> ads = new HashMap<>();

    public synchronized void putAd(String key, T ad) {
        ads.put(key, ad);
    }

    public synchronized T getAd(String key) {
        return ads.get(key);
    }

    public synchronized void clearAds() {
        ads.clear();
    }

    public synchronized void removeAd(String key) {
        ads.remove(key);
    }

    @Override
    public synchronized Iterator<Map.Entry<String, T>> iterator() {
        // Each entry is copied into a SimpleEntry, so setValue on an iterated entry does not
        // change the map. Removing through the iterator only affects the copy.
        ArrayList<Map.Entry<String, T>> copy = new ArrayList<>(ads.size());
        for (Map.Entry<String, T> entry : ads.entrySet()) {
            copy.add(new AbstractMap.SimpleEntry<>(entry));
        }
        return copy.iterator(); //return shallow copy of entries for concurrency
    }
}
