/*
 * Process-wide singleton mapping string keys to loaded interstitial ads. The instance is created
 * lazily under the class lock, and every map access is synchronized on that instance.
 */
package com.samsung.android.mas.internal.web;

import com.samsung.android.mas.ads.InterstitialAd;

import java.util.HashMap;

public class InterstitialAdCache {

    private static InterstitialAdCache instance;
    private final HashMap<String, InterstitialAd> ads;


    private InterstitialAdCache() {
        ads = new HashMap<>();
    }

    public static synchronized InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }

    public synchronized InterstitialAd getAd(String key) {
        return ads.get(key);
    }

    public synchronized InterstitialAd removeAd(String key) {
        // Returns the ad and takes it out, so a key yields its ad once.
        return ads.remove(key);
    }

    public synchronized void putAd(String key, InterstitialAd ad) {
        ads.put(key, ad);
    }
}
