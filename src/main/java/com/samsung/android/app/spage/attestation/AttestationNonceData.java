/*
 * Plain holder for an API key and a nonce, both empty by default.
 */
package com.samsung.android.app.spage.attestation;

import androidx.annotation.Keep;

@Keep
public class AttestationNonceData {
    public String apiKey = "";
    public String nonce = "";
}
