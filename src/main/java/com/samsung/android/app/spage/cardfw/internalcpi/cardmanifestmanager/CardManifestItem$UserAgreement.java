/*
 * Gson holder for the user agreement state, holding URL strings for the terms and conditions and
 * for privacy.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$UserAgreement {
    @SerializedName("tncUrl")
    String tncUrl;
    @SerializedName("privacyUrl")
    String privacyUrl;
}
