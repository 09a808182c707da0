/*
 * Holds one static flag, false until setEnableApiCache is called, which getEnableApiCache reports
 * for ApiCacheConfig; because the field is static, a change is seen by every caller through
 * INSTANCE.
 */
package com.samsung.android.app.spage.datasource.api.common;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.newtrofit.ApiCacheConfig;

@Keep
public final class DefaultApiDebugSetting implements ApiCacheConfig {
    private static boolean enableApiCache;
    public static final DefaultApiDebugSetting INSTANCE;

    static {
        INSTANCE = new DefaultApiDebugSetting();
    }

    private DefaultApiDebugSetting() {
        super();
    }

    @Override
    public boolean getEnableApiCache() {
        return DefaultApiDebugSetting.enableApiCache;
    }

    public void setEnableApiCache(boolean value) {
        DefaultApiDebugSetting.enableApiCache = value;
    }
}
