package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Kept under shrinking; all three strings are null until set.
 */
@Keep
public class CardManifestItem$CategoryItem {
    @c_2("id")
    String id;
    @c_2("name")
    String name;
    @c_2("description")
    String description;
}
