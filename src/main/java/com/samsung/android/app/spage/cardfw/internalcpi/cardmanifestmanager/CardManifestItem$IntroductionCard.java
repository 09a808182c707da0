/*
 * Gson holder for an introduction card reference, which carries only an id.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$IntroductionCard {
    @SerializedName("id")
    String id;
}
