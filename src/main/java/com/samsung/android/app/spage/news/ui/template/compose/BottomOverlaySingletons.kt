/*
 * Holds one shared composable lambda that a bottom overlay with animated visibility can render: a
 * full-width loading view, centred vertically in its wrapped height and lifted 20 dp from the
 * bottom.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An object val is created once, so every caller passes the same lambda instance instead of
 * building a new one.
 */
internal object BottomOverlaySingletons {
    /** Loading indicator shown at the bottom of the overlay while it is visible. */
    val bottomOverlayLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingView(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(bottom = 20.dp)
        )
    }
}
