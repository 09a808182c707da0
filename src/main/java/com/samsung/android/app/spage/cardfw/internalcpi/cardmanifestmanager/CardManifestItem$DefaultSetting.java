package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; tier is null until set.
 */
@Keep
public class CardManifestItem$DefaultSetting {
    @c_2("tier")
    String tier;
}
