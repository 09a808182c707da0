/*
 * Treats a consent option as decided only when it is Agreed or Disagreed; any other value,
 * including null, gives false.
 */
package com.samsung.android.app.spage.news.domain.consent.model;

public abstract class ConsentOptionStateKt {
    public static final boolean isConsentOptionDecided(ConsentOptionState consentOptionState) {
        return consentOptionState == ConsentOptionState.Agreed || consentOptionState == ConsentOptionState.Disagreed;
    }
}
