package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Unset version bounds read as 0 and unset flags as false, so a maximum of 0 cannot be told apart
 * from a missing one.
 */
@Keep
public class CardManifestItem$Manifest {
    @c_2("name")
    String name;
    @c_2("description")
    String description;
    @c_2("iconUrl")
    String iconUrl;
    @c_2("cardFrameMinVersion")
    int cardFrameMinVersion;
    @c_2("cardFrameMaxVersion")
    int cardFrameMaxVersion;
    @c_2("motherMinVersion")
    int motherMinVersion;
    @c_2("motherMaxVersion")
    int motherMaxVersion;
    @c_2("hostMinVersion")
    int hostMinVersion;
    @c_2("hostMaxVersion")
    int hostMaxVersion;
    @c_2("defaultSetting")
    CardManifestItem$DefaultSetting defaultSetting;
    @c_2("exposedIfInstalled")
    boolean exposedIfInstalled;
    @c_2("exposedOnSetting")
    boolean exposedOnSetting;
    @c_2("extraState")
    CardManifestItem$ExtraState extraState;
}
