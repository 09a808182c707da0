package com.samsung.android.app.spage.news.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import kotlin.math.min

/**
 * [fontSize] in sp such that, once the system font scale is applied, the text follows that scale
 * only up to [maxFontScale]'s cap.
 */
@Composable
fun maxFontSize(fontSize: TextUnit, maxFontScale: TextSizes.Size): TextUnit {
    val fontScale = LocalDensity.current.fontScale
    return (fontSize.value * min(fontScale, maxFontScale.scale()) / fontScale).sp
}
