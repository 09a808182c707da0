/*
 * Null-safe check that a consent state's option has been decided: a null state yields false,
 * otherwise the option goes to isConsentOptionDecided.
 */
package com.samsung.android.app.spage.news.domain.consent.model;

public abstract class AccountConsentStateKt {
    public static final boolean isAccountConsentDecided(AccountConsentState accountConsentState) {
        if (accountConsentState != null) {
            return ConsentOptionStateKt.isConsentOptionDecided(accountConsentState.getConsentOption());
        }
        return false;
    }
}
