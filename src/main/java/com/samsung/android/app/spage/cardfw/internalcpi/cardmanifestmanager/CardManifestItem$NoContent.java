package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; description is null until set.
 */
@Keep
public class CardManifestItem$NoContent {
    @c_2("description")
    String description;
}
