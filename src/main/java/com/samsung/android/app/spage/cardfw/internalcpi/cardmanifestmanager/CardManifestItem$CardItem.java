/*
 * Holds one card entry of a card manifest, filled by Gson through reflection: each field takes the
 * JSON value under the key in its annotation, and nested objects map onto the sibling holder
 * classes. Keys absent from the JSON leave their field null. @Keep stops shrinking tools from
 * removing or renaming these fields.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardManifestItem$CardItem {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("status")
    String status;
    @SerializedName("credentials")
    CardManifestItem$Credentials credentials;
    @SerializedName("target")
    CardManifestItem$Target target;
    @SerializedName("category")
    CardManifestItem$CategoryItem category;
    @SerializedName("group")
    CardManifestItem$GroupItem group;
    @SerializedName("webCard")
    CardManifestItem$WebCard webCard;
    @SerializedName("introductionCard")
    CardManifestItem$IntroductionCard introductionCard;

    @SerializedName("manifest")
    CardManifestItem$Manifest manifest;
    @SerializedName("userGroupId")
    String userGroupId;
    @SerializedName("userGroupName")
    String userGroupName;
}
