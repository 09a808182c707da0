/*
 * Narrows the CMP job to GCF consent. It runs only when the GCF consent country is outside the
 * supported regions and GCF consent has expired or the popup check passes.
 */
package com.samsung.android.mas.internal.configuration;

import android.content.Context;

import com.samsung.android.mas.internal.consent.ConsentRegionHelper;

public class CmpOnlyConfigJob extends CmpConfigJob {

    public CmpOnlyConfigJob(Context context, ConfigCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean needsCmpJob() {
        return isUnsupportedRegion() && (isGcfExpired() || shouldShowPopup());
    }

    private String getGcfCountry() {
        return AdConfigLoader.getInstance().getGcfConsentCountry();
    }

    private boolean isUnsupportedRegion() {
        return !ConsentRegionHelper.isSupportedRegion(context, getGcfCountry());
    }

    private boolean isGcfExpired() {
        return AdConfigLoader.getInstance().isGcfConsentExpired();
    }
}
