package com.samsung.android.app.spage.newtrofit

/**
 * Exposes a single boolean flag, enableApiCache.
 */
interface ApiCacheConfig {
    val enableApiCache: Boolean
}
