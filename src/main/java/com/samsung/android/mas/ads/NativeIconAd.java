/*
 * Deprecated abstract ad type that adds nothing to AppIcon.
 */
package com.samsung.android.mas.ads;

@Deprecated
public abstract class NativeIconAd extends AppIcon {
}
