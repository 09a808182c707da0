/*
 * Holds an attestation verdict: its nonce, timestamp, verdict text, version, several int state
 * codes and a nested App with three extra string properties. Every field starts as an empty string
 * or zero.
 */
package com.samsung.android.app.spage.attestation;

import androidx.annotation.Keep;

@Keep
public class AttestationVerdictData {

    public App app = new App();
    public int deviceIdState = 0;
    public String nonce = "";
    public long timestamp = 0;
    public int trustBootState = 0;
    public String verdict = "";
    public int version = 0;
    public int warrantyFuseState = 0;

    /**
     * Returns the whole nested App object, not a single property.
     */
    public App getAdditionalProp() {
        return app;
    }

    @Keep
    public static class App {
        public String additionalProp1 = "";
        public String additionalProp2 = "";
        public String additionalProp3 = "";
    }

}
