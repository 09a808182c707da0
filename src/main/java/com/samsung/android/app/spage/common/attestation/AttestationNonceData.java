/*
 * Holds an API key and a nonce as public fields, both starting as empty strings.
 */
package com.samsung.android.app.spage.common.attestation;

import androidx.annotation.Keep;

@Keep
public class AttestationNonceData {
    public String apiKey;
    public String nonce;

    public AttestationNonceData() {
        apiKey = "";
        nonce = "";
    }
}
