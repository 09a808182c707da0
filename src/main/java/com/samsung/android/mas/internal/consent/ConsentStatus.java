/*
 * Describes the consent record each store exposes. Every method has a default, so an
 * implementation overrides only what it holds. Unset parts report no consent, version "1.0" and
 * zero times, and the writes do nothing.
 */
package com.samsung.android.mas.internal.consent;

public interface ConsentStatus {

    default boolean needsConsent() {
        return false;
    }

    default boolean isAccepted() {
        return false;
    }

    default String getVersion() {
        return "1.0";
    }

    default long getLastShownTime() {
        return 0;
    }

    default long getConsentTime() {
        return 0;
    }

    default void reset() {
    }

    default void saveTimestamp() {
    }

    default void setVersion(String version) {
    }

    default void persist() {
    }

    default long getMaxAge() {
        return 0;
    }
}
