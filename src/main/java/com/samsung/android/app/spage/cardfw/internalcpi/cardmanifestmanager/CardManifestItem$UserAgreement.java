package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; both URLs are null until set.
 */
@Keep
public class CardManifestItem$UserAgreement {
    @c_2("tncUrl")
    String tncUrl;
    @c_2("privacyUrl")
    String privacyUrl;
}
