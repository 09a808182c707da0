package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; id is null until set.
 */
@Keep
public class CardManifestItem$Credentials {
    @c_2("id")
    String id;
}
