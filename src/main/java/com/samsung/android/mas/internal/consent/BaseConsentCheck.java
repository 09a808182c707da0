/*
 * Shared base for consent checks built on a ConsentStatus. Subclasses decide whether consent is
 * required, and shouldShow adds a time test that both must pass.
 */
package com.samsung.android.mas.internal.consent;

abstract class BaseConsentCheck {
    final ConsentStatus status;

    public abstract boolean isRequired();

    public BaseConsentCheck(ConsentStatus status) {
        this.status = status;
    }

    private boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        // This is true once the stored consent time plus the last-shown time falls before now;
        // e.g. 1000 + 500 = 1500 < 2000 gives true.
        return this.status.getConsentTime() + this.status.getLastShownTime() < currentTime;
    }

    public boolean shouldShow() {
        return isRequired() && isExpired();
    }
}
