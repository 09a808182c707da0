/*
 * Base for a consent decision built from one status and three checks that each subclass assigns in
 * its constructor. Every method dereferences these fields, so they must be set before any call.
 * needsPrompt and apply test the same condition: no stored consent, or any check asking for a
 * prompt.
 */
package com.samsung.android.mas.internal.consent;

abstract class ConsentFlow {
    ConsentStatus status;
    ConsentCheck uiCheck;
    BaseConsentCheck timingCheck;
    ConsentGate gate;

    public ConsentFlow() {
    }

    public boolean hasStoredConsent() {
        // A consent time of 0 counts as no stored consent.
        return status.getConsentTime() != 0;
    }

    public boolean isTimingDue() {
        return timingCheck.shouldShow();
    }

    public boolean isGateClosed() {
        return !gate.isSatisfied();
    }

    public boolean isUiDue() {
        return uiCheck.shouldShow();
    }

    public void apply() {
        // Existing consent is reset only when some check wants a new prompt, and persist runs in
        // every case.
        if (hasStoredConsent() && (isUiDue() || isTimingDue() || isGateClosed())) {
            status.reset();
        }
        status.persist();
    }

    public void refresh() {
        status.saveTimestamp();
    }

    public boolean needsPrompt() {
        // The checks run in order and short-circuit, so later checks are skipped once one returns
        // true.
        if (!hasStoredConsent()) {
            return true;
        } else if (isUiDue()) {
            return true;
        } else if (isTimingDue()) {
            return true;
        } else {
            return isGateClosed();
        }
    }
}
