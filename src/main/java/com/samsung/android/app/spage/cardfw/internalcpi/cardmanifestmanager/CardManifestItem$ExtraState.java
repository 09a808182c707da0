package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import c.c.e.a.c_2;

/**
 * Either nested object may be null when nothing sets it.
 */
@Keep
public class CardManifestItem$ExtraState {
    @c_2("userAgreement")
    CardManifestItem$UserAgreement userAgreement;
    @c_2("noContent")
    CardManifestItem$NoContent noContent;

}
