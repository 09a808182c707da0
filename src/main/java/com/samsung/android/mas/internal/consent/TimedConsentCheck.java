/*
 * A consent check that compares the stored consent time with the status's maximum age.
 */
package com.samsung.android.mas.internal.consent;

public class TimedConsentCheck implements ConsentCheck {

    private final ConsentStatus status;

    public TimedConsentCheck(ConsentStatus status) {
        this.status = status;
    }

    @Override
    public boolean shouldShow() {
        // The values are compared directly, without the current time; e.g. consentTime 100 and
        // maxAge 500 give true, and consentTime 600 gives false.
        return status.getConsentTime() < status.getMaxAge();
    }
}
