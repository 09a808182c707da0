package com.samsung.android.mas.ads;

import android.os.SystemClock;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;

/**
 * Expiry example: for an ad loaded at 1,000,000 ms with a valid time of 600,000 ms, isExpired is
 * true once elapsedRealtime passes 1,480,000 ms. getLoadTime must use the same clock.
 */
public abstract class PrefetchableNativeAd extends NativeAd implements Prefetchable {
    /**
     * PreloadAdListenAdapter calls this after super.deliverAd has returned.
     */
    public abstract void onDelivered();

    /**
     * Whether the prefetched ad is expired or not.
     *
     * @return True if current time is after valid time
     */
    @Override
    public boolean isExpired() {
        // expires two minutes before the configured valid time
        return SystemClock.elapsedRealtime() - getLoadTime() + 120000L > AdConfigLoader.getInstance().getCacheExpiryTime();
    }

    /**
     * Returns Ad load time
     *
     * @return elapsed realtime when the ad was loaded
     */
    public abstract long getLoadTime();
}
