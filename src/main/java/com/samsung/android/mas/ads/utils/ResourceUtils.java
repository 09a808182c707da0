package com.samsung.android.mas.ads.utils;

import com.samsung.android.mas.R;

/**
 * The SDK's resources that an app shows beside its own ad views.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The label that marks an ad, as the SDK's own web ads show it. */
    public static int getStringAdId() {
        return R.string.text_ad;
    }
}
