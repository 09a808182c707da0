/*
 * Read-only vendor key and verification parameters, reached from ViewabilityTracker through its
 * "ext" JSON field.
 */
package com.samsung.android.mas.internal.model;

public class OmVendorInfo {
    private String vendorKey;
    private String verificationParameters;

    public String getVendorKey() {
        return vendorKey;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
