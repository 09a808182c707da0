/*
 * Holds composable lambdas, built once, that draw the collapse button expanded or collapsed with
 * an empty press handler, either bare or inside a Surface tinted from the current poll colors.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas for the quick poll collapse button and its surface-wrapped variants.
object PollComposableSingletons {
    /**
     * The AnimatedVisibilityScope receiver lets this be passed as AnimatedVisibility content; it
     * adds a fixed 6 dp vertical gap.
     */
    val animatedSpacer: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(Modifier.height(6.dp))
    }

    /**
     * The press handler is empty, so tapping changes nothing.
     */
    val enabledCollapseButton: @Composable () -> Unit = {
        QuickPollCollapseButton(
            expanded = true,
            onCollapsePressed = {}
        )
    }

    /**
     * pollBgEnd is read from LocalPollColor during composition, so the color follows whichever
     * provider encloses the call site.
     */
    val enabledCollapseButtonOnSurface: @Composable () -> Unit = {
        Surface(
            color = LocalPollColor.current.pollBgEnd,
            content = enabledCollapseButton
        )
    }

    val disabledCollapseButton: @Composable () -> Unit = {
        QuickPollCollapseButton(
            expanded = false,
            onCollapsePressed = {}
        )
    }

    /**
     * This wraps the collapsed button the same way as the expanded variant.
     */
    val disabledCollapseButtonOnSurface: @Composable () -> Unit = {
        Surface(
            color = LocalPollColor.current.pollBgEnd,
            content = disabledCollapseButton
        )
    }
}
