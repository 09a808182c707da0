/*
 * Collects 0/1 presence flags for each known widget size and host, together with the launcher
 * package and SDK level, and renders them as one comma-separated string. recordWidgetSize maps a
 * span string, size units and layout type onto a single flag. describe emits every field in a
 * fixed order.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.os.Build
import androidx.glance.oneui.common.SizeUnits

/**
 * sdkVersion is taken from the running device when the object is built. Flags are only ever set to
 * 1, never incremented.
 */
data class NewsWidgetInstalledState(
    val isSupportCover: Boolean,
    val launcherPackage: String,
    val sdkVersion: Int = Build.VERSION.SDK_INT,
    var home2x1: Int = 0,
    var home3x1: Int = 0,
    var home2x2: Int = 0,
    var home3x2: Int = 0,
    var home4x2: Int = 0,
    var home5x2: Int = 0,
    var cover4x2: Int = 0,
    var cover2x2: Int = 0,
    var cover4x4: Int = 0,
    var brief2x1: Int = 0,
    var thirdParty: Int = 0,
) {
    fun recordWidgetSize(
        spanSize: String,
        units: SizeUnits,
        layoutType: WidgetLayoutType,
    ) {
        // Branch order matters. units is checked against Home first, then Cover (the value
        // addCoverWidgets passes), then Brief. Anything matching none of them counts as
        // third party.
        if (units == SizeUnits.Home) {
            // Layout type is ignored for Home. For example, ("4x2", Home, CARD) sets home4x2,
            // while ("4x4", Home, LIST) falls through to thirdParty.
            when (spanSize) {
                "2x1" -> home2x1 = 1
                "2x2" -> home2x2 = 1
                "3x1" -> home3x1 = 1
                "3x2" -> home3x2 = 1
                "4x2" -> home4x2 = 1
                "5x2" -> home5x2 = 1
                else -> thirdParty = 1
            }
        } else if (units == SizeUnits.Cover) {
            // A Cover call whose layout is neither CARD nor LIST leaves every flag unchanged.
            if (layoutType == WidgetLayoutType.CARD) {
                if (spanSize == "2x2") {
                    cover2x2 = 1
                } else if (spanSize == "4x2") {
                    cover4x2 = 1
                } else {
                    thirdParty = 1
                }
            } else if (layoutType == WidgetLayoutType.LIST) {
                if (spanSize == "4x4") {
                    cover4x4 = 1
                } else {
                    thirdParty = 1
                }
            }
        } else if (units == SizeUnits.Brief) {
            if (spanSize == "2x1") {
                brief2x1 = 1
            } else {
                thirdParty = 1
            }
        } else {
            thirdParty = 1
        }
    }

    /**
     * With only a home 4x2 recorded, the output reads "home2x1=0, ..., home4x2=1, ..., 3rdparty=0,
     * LauncherPackageName=<pkg>, SdkVersion=<n>". isSupportCover is not part of the output.
     */
    fun describe(): String =
        listOf(
            "home2x1=$home2x1",
            "home3x1=$home3x1",
            "home2x2=$home2x2",
            "home3x2=$home3x2",
            "home4x2=$home4x2",
            "home5x2=$home5x2",
            "cover4x2=$cover4x2",
            "cover2x2=$cover2x2",
            "cover4x4=$cover4x4",
            "brief2x1=$brief2x1",
            "3rdparty=$thirdParty",
            "LauncherPackageName=$launcherPackage",
            "SdkVersion=$sdkVersion",
        ).joinToString(", ")
}
