package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept whole under code shrinking, so class and field names stay as written. Every reference field
 * starts null and stays null unless something sets it.
 */
@Keep
public class CardManifestItem$CardItem {
    @c_2("id")
    String id;
    @c_2("name")
    String name;
    @c_2("status")
    String status;
    @c_2("credentials")
    CardManifestItem$Credentials credentials;
    @c_2("target")
    CardManifestItem$Target target;
    @c_2("category")
    CardManifestItem$CategoryItem category;
    @c_2("group")
    CardManifestItem$GroupItem group;
    @c_2("webCard")
    CardManifestItem$WebCard webCard;
    @c_2("introductionCard")
    CardManifestItem$IntroductionCard introductionCard;

    @c_2("manifest")
    CardManifestItem$Manifest manifest;
    @c_2("userGroupId")
    String userGroupId;
    @c_2("userGroupName")
    String userGroupName;
}
