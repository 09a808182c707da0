/*
 * Gson holder for optional extra manifest states; either nested object stays null when its JSON
 * key is absent.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$ExtraState {
    @SerializedName("userAgreement")
    CardManifestItem$UserAgreement userAgreement;
    @SerializedName("noContent")
    CardManifestItem$NoContent noContent;

}
