package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; id and url are null until set.
 */
@Keep
public class CardManifestItem$WebCard {
    @c_2("id")
    String id;
    @c_2("url")
    String url;
}
