/*
 * Chooses a store in order: the region default when the region is supported, otherwise the
 * provider-backed store if the device supports it, otherwise the local store.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

public final class ConsentStatusSelector {
    public static ConsentStatus select(Context context, String country) {
        // "au" and "ca" never pass this check, so they always fall through to the device test.
        if (ConsentRegionHelper.isSupportedRegion(context, country)) {
            return new DefaultConsentStatus();
        }
        return ConsentRegionHelper.isGcfSupported(context) ? new ProviderConsentStatus(context, country) : new LocalConsentStatus(context, country);
    }
}
