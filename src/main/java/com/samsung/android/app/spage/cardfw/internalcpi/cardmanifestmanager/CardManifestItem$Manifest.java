/*
 * Gson holder for a card's manifest: display text, an icon URL, min and max version bounds for
 * three components, a default setting, two exposure flags and extra state.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$Manifest {
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("iconUrl")
    String iconUrl;
    /**
     * Primitive fields fall back to 0 or false when the JSON omits their key, while the object
     * fields stay null. Each min and max pair is stored exactly as read, and nothing in this class
     * compares the two values.
     */
    @SerializedName("cardFrameMinVersion")
    int cardFrameMinVersion;
    @SerializedName("cardFrameMaxVersion")
    int cardFrameMaxVersion;
    @SerializedName("motherMinVersion")
    int motherMinVersion;
    @SerializedName("motherMaxVersion")
    int motherMaxVersion;
    @SerializedName("hostMinVersion")
    int hostMinVersion;
    @SerializedName("hostMaxVersion")
    int hostMaxVersion;
    @SerializedName("defaultSetting")
    CardManifestItem$DefaultSetting defaultSetting;
    @SerializedName("exposedIfInstalled")
    boolean exposedIfInstalled;
    @SerializedName("exposedOnSetting")
    boolean exposedOnSetting;
    @SerializedName("extraState")
    CardManifestItem$ExtraState extraState;
}
