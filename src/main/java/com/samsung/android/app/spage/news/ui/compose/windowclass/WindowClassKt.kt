/*
 * Reads the current screen size from the Compose configuration, turns it into dp values and sorts
 * the width into a WindowClass; isCompactWindow groups the two narrowest buckets.
 */
package com.samsung.android.app.spage.news.ui.compose.windowclass

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun rememberDisplayInfo(): DisplayInfo {
    val config = LocalConfiguration.current
    val width = config.screenWidthDp
    val height = config.screenHeightDp

    return DisplayInfo(
        widthSize = width.dp,
        heightSize = height.dp,
        windowClass = when {
            // Only the width decides the class, and each bound is exclusive: a width of 480 gives
            // Medium, while 479 gives Compact.
            width < 360 -> WindowClass.Small
            width < 480 -> WindowClass.Compact
            width < 960 -> WindowClass.Medium
            else -> WindowClass.Expanded
        }
    )
}

fun DisplayInfo.isCompactWindow(): Boolean {
    return windowClass == WindowClass.Small || windowClass == WindowClass.Compact
}
