/*
 * Holds one flag. BidResponse.hasOmSdkSupport reports it and treats a missing object as false.
 */
package com.samsung.android.mas.internal.adrequest.response;

public class OmSdkResponse {

    private boolean omSdkSupport;

    public OmSdkResponse() {
    }

    public boolean isOmSdkSupported() {
        return omSdkSupport;
    }

}
