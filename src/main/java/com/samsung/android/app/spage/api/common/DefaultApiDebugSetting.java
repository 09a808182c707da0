/*
 * Holds one process-wide flag that switches API response caching on or off and is off until set.
 * INSTANCE exposes the flag through ApiCacheConfig.
 */
package com.samsung.android.app.spage.api.common;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.ApiCacheConfig;

@Keep
public final class DefaultApiDebugSetting implements ApiCacheConfig {

    /**
     * The field is static, so every reference to the class reads and writes the same value.
     */
    private static boolean enableApiCache = false;

    public static final DefaultApiDebugSetting INSTANCE = new DefaultApiDebugSetting();

    private DefaultApiDebugSetting() {}

    @Override
    public boolean getEnableApiCache() {
        return enableApiCache;
    }

    public void setEnableApiCache(boolean enable) {
        enableApiCache = enable;
    }
}
