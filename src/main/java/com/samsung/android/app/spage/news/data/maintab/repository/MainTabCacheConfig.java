/*
 * Holds fixed cache timing values for main tabs, both set to thirty days.
 */
package com.samsung.android.app.spage.news.data.maintab.repository;

import java.util.concurrent.TimeUnit;

/**
 * Cache configuration for main tabs.
 */
public abstract class MainTabCacheConfig {
    /**
     * TimeUnit gives 30 × 86,400 × 1,000 = 2,592,000,000 ms, above the int maximum of
     * 2,147,483,647, so this value needs a long.
     */
    public static final long cacheExpiryMillis = TimeUnit.DAYS.toMillis(30L);
    public static final long staleMillis = TimeUnit.DAYS.toMillis(30L);

    public static final long getStaleMillis() {
        return staleMillis;
    }

    public static final long getCacheExpiryMillis() {
        return cacheExpiryMillis;
    }
}
