/*
 * A consent check that always counts as required, so whether it shows depends only on the expiry
 * test inherited from BaseConsentCheck.
 */
package com.samsung.android.mas.internal.consent;

class AlwaysConsentCheck extends BaseConsentCheck {
    public AlwaysConsentCheck(ConsentStatus status) {
        super(status);
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
