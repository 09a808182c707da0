/*
 * Holds an attestation verdict as public fields, with a nested App holding three extra string
 * properties. The constructor sets every number to zero and every string to empty, and creates an
 * App so that app is non-null until it is reassigned.
 */
package com.samsung.android.app.spage.common.attestation;

import androidx.annotation.Keep;

@Keep
public class AttestationVerdictData {
    @Keep
    public static class App {
        public String additionalProp1;
        public String additionalProp2;
        public String additionalProp3;

        public App() {
            additionalProp1 = "";
            additionalProp2 = "";
            additionalProp3 = "";
        }
    }

    public App app;
    public int deviceIdState;
    public String nonce;
    public long timestamp;
    public int trustBootState;
    public String verdict;
    public int version;
    public int warrantyFuseState;

    public AttestationVerdictData() {
        this.app = new App();
        this.deviceIdState = 0;
        this.nonce = "";
        this.timestamp = 0;
        this.trustBootState = 0;
        this.verdict = "";
        this.version = 0;
        this.warrantyFuseState = 0;
    }

    /**
     * Returns the nested App object itself, so changes made through it show in this instance.
     */
    public App getAdditionalProp() {
        return app;
    }
}
