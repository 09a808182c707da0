package com.samsung.android.mas.internal.consent;

import com.samsung.android.mas.utils.RegionConfig;

/**
 * A status backed by RegionConfig flags. Its consent time keeps the default 0, so a flow using it
 * always reports no stored consent and needsPrompt returns true.
 */
class DefaultConsentStatus implements ConsentStatus {
    public DefaultConsentStatus() {
    }

    @Override
    public boolean needsConsent() {
        return RegionConfig.isConsented();
    }

    @Override
    public boolean isAccepted() {
        return RegionConfig.isEnabled();
    }
}
