/*
 * Gson holder for a web card reference, mapping its id and url keys to strings.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$WebCard {
    @SerializedName("id")
    String id;
    @SerializedName("url")
    String url;
}
