/*
 * Nests the caller's content inside the toolbar dimens provider, a default MaterialTheme, and
 * ripple and indication locals, in that order.
 */
package com.samsung.android.app.spage.news.ui.toolbar.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

@Composable
fun CustomCollapsingToolbarTheme(
    dimens: CustomCollapsingToolbarDimens? = null,
    content: @Composable () -> Unit,
) {
    ProvideCollapsingToolbarDimens(dimens = dimens) {
        // The ripple locals sit inside MaterialTheme's content so they take precedence over any it
        // sets; the indication follows the system dark theme.
        MaterialTheme(
            content = {
                CompositionLocalProvider(
                    LocalRippleConfiguration provides seslRippleConfiguration(),
                    LocalIndication provides rippleOrIndication(isSystemInDarkTheme()),
                    content = content,
                )
            },
        )
    }
}

/**
 * Composable read of the nearest provided pair, or defaultDimens() outside any provider.
 */
val customCollapsingToolbarDimens: CustomCollapsingToolbarDimens
    @Composable
    get() = LocalCollapsingToolbarDimens.current
