/*
 * Empty Gson holder, so any keys inside a JSON target object are ignored.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

@Keep
public class CardManifestItem$Target {

}
