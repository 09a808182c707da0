/*
 * Holds an optional privacy URL, which LinkResponse.getExtPrivacyUrl reads.
 */
package com.samsung.android.mas.internal.adrequest.response;

public class LinkExt {

    private String privacyUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
