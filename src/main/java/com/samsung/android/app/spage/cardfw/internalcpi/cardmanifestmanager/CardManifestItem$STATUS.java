/*
 * Source-retention annotation holding three status string constants; it is discarded at compile
 * time and does not exist at runtime.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
@interface CardManifestItem$STATUS {
    final String REV = "REV";

    final String VAL = "VAL";

    final String PLA = "PLA";


}
