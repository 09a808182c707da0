/*
 * Supplies content with a density whose font scale is capped by a TextSizes size while keeping the
 * pixel density; a null maximum leaves the system scale as is.
 */
package com.samsung.android.app.spage.news.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes

@Composable
fun MaxFontScaleLocalProvider(
    maxFontScale: TextSizes.Size? = TextSizes.Size.LARGE,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Caps the system font scale at the given maximum
    val fontScale = remember {
        // A system scale of 1.3 with a maximum whose scale() is 1.15 gives 1.15; remember has no
        // keys, so this is chosen once per composition entry.
        if (maxFontScale == null || maxFontScale.scale() > density.fontScale) {
            density.fontScale
        } else maxFontScale.scale()
    }
    CompositionLocalProvider(
        LocalDensity provides Density(
            density = density.density,
            fontScale = fontScale,
        )
    ) {
        content()
    }
}
