/*
 * Immutable pair of GCF consent flags. GcfConsentStateBuilder.loadConsent queries a
 * ConsentStatusDelegate for the given key and copies its answers into a new state through the
 * private constructor.
 */
package com.samsung.android.mas.internal.gcfconsent;

import android.content.Context;

import com.samsung.android.mas.internal.consent.ConsentStatus;
import com.samsung.android.mas.internal.consent.ConsentStatusDelegate;

public class GcfConsentState {

    /**
     * Holds ConsentStatus.isAccepted for the key used at load time.
     */
    public final boolean gcfSupported;

    /**
     * Holds ConsentStatus.needsConsent for the same key.
     */
    public final boolean gcfConsentRequired;

    private GcfConsentState(GcfConsentStateBuilder builder) {
        gcfSupported = builder.gcfSupported;
        gcfConsentRequired = builder.gcfConsentRequired;
    }

    public static class GcfConsentStateBuilder {

        private boolean gcfSupported;

        private boolean gcfConsentRequired;

        public GcfConsentStateBuilder() {
            // default constructor
        }

        /**
         * Both flags come from one delegate instance built for this key, so they describe the same
         * consent entry.
         */
        public GcfConsentState loadConsent(Context context, String key) {

            ConsentStatus consentStatus = new ConsentStatusDelegate(context, key);

            gcfSupported = consentStatus.isAccepted();
            gcfConsentRequired = consentStatus.needsConsent();

            return new GcfConsentState(this);
        }
    }
}
