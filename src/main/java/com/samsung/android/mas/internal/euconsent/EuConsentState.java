/*
 * Immutable snapshot of EU consent flags and TCF strings. The private constructor copies every
 * field from the builder, so loadConsent is the only way to obtain an instance. loadConsent fills
 * the builder from OtConsentReader and then builds the state.
 */
package com.samsung.android.mas.internal.euconsent;

import android.content.Context;

public class EuConsentState {

    /**
     * False whenever the mas_isTcfMajorForced resource is true; otherwise it is true whenever the
     * COPPA group status is anything but 1.
     */
    public final boolean coppaOptOut;
    public final boolean iabPurpose1Consent;
    /**
     * True only when groups IAB2V2_1, IAB2V2_4 and ISF2V2_1 all report status 1.
     */
    public final boolean iabCombinedConsent;

    public final boolean iabPurpose5Consent;
    public final boolean iabPurpose6Consent;

    /**
     * Null when the preference has no IABTCF_TCString entry.
     */
    public final String tcfString;
    public final String tcfAddtlConsent;

    private EuConsentState(EuConsentStateBuilder builder) {
        coppaOptOut = builder.coppaOptOut;
        iabPurpose1Consent =  builder.iabPurpose1Consent;
        iabCombinedConsent = builder.iabCombinedConsent;

        iabPurpose5Consent =  builder.iabPurpose5Consent;
        iabPurpose6Consent =  builder.iabPurpose6Consent;

        tcfString = builder.tcfString;
        tcfAddtlConsent = builder.tcfAddtlConsent;
    }

    public static class EuConsentStateBuilder {
        private boolean coppaOptOut;
        private boolean iabPurpose1Consent;
        private boolean iabCombinedConsent;

        private boolean iabPurpose5Consent;
        private boolean iabPurpose6Consent;

        private String tcfString;
        private String tcfAddtlConsent;

        public EuConsentStateBuilder() {
            // default constructor
        }

        /**
         * Every field must be assigned before the constructor copies them, so the state is built
         * only after all seven reads. Each boolean read creates its own SDK instance through
         * OtSdkHelper. Reusing one builder overwrites the earlier values, but states already built
         * keep their copies.
         */
        public EuConsentState loadConsent(Context context) {

            coppaOptOut = OtConsentReader.isCoppaOptOut(context);
            iabPurpose1Consent = OtConsentReader.isIabPurpose1Consented(context);
            iabCombinedConsent = OtConsentReader.isIabCombinedConsented(context);

            iabPurpose5Consent = OtConsentReader.isIabPurpose5Consented(context);
            iabPurpose6Consent = OtConsentReader.isIabPurpose6Consented(context);

            tcfString = OtConsentReader.getTcfString(context);
            tcfAddtlConsent = OtConsentReader.getTcfAddtlConsent(context);
            return new EuConsentState(this);
        }
    }
}
