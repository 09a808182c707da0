/*
 * A consent check that counts as required when the status is not accepted or does not need
 * consent. The inherited expiry test then decides whether it shows.
 */
package com.samsung.android.mas.internal.consent;

class ReconsentCheck extends BaseConsentCheck {
    public ReconsentCheck(ConsentStatus status) {
        super(status);
    }

    private boolean isConsentStale() {
        // Either condition alone is enough. The check is not required only when the status is
        // accepted and still needs consent.
        return !this.status.isAccepted() || !this.status.needsConsent();
    }

    @Override
    public boolean isRequired() {
        return isConsentStale();
    }
}
