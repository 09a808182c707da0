package com.samsung.android.app.spage.newtrofit;

/**
 * Exposes a single boolean flag through getEnableApiCache.
 */
public interface ApiCacheConfig {
    boolean getEnableApiCache();
}
