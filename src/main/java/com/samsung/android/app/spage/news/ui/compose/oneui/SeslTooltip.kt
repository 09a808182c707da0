/*
 * Wraps Material 3's TooltipBox and supplies a styled tooltip body. SeslTooltipBox forwards its
 * state, position provider and tooltip to TooltipBox. By default, it shows the given text through
 * the text overload of SeslTooltipContent. That overload passes a Text to the slot overload, which
 * draws the container and provides the content color, a density with a capped font scale, and the
 * default text style.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.PopupPositionProvider

/**
 * text is only read by the default tooltip lambda, so it has no effect when a caller passes its
 * own tooltip.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeslTooltipBox(
    state: TooltipState,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    positionProvider: PopupPositionProvider = SeslTooltipDefaults.rememberSeslTooltipPositionProvider(),
    tooltip: @Composable TooltipScope.() -> Unit = {
        SeslTooltipContent(text)
    },
    content: @Composable () -> Unit
) {
    // enabled is forwarded as TooltipBox's focusable flag, so by default the tooltip popup does
    // not take focus.
    TooltipBox(
        positionProvider = positionProvider,
        tooltip = tooltip,
        state = state,
        modifier = modifier,
        focusable = enabled,
        content = content
    )
}

@Composable
fun SeslTooltipContent(
    colors: SeslTooltipColor = SeslTooltipDefaults.defaultColors(),
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .background(
                color = colors.containerColor,
                shape = SeslTooltipDefaults.shape
            )
            .shadow(
                elevation = SeslTooltipDefaults.spacing,
                shape = SeslTooltipDefaults.shape,
                spotColor = SeslTooltipDefaults.scrimColor
            )
            .padding(
                horizontal = SeslTooltipDefaults.minWidth,
                vertical = SeslTooltipDefaults.verticalPadding
            ),
        contentAlignment = Alignment.Center
    ) {
        CompositionLocalProvider(
            LocalContentColor provides colors.contentColor
        ) {
            val density = LocalDensity.current
            val fontScale = density.fontScale
            
            // Caps the font scale of the tooltip text at 1.3
            val coercedDensity = Density(
                density = density.density,
                fontScale = fontScale.coerceAtMost(1.3f),
            )
            // Only fontScale changes, while density.density is kept, so dp sizes stay the same and
            // sp text stops growing. For example, a system scale of 2.0 becomes 1.3, and 1.0 stays
            // 1.0.
            CompositionLocalProvider(LocalDensity provides coercedDensity) {

                ProvideTextStyle(
                    value = SeslTooltipDefaults.textStyle
                ) {
                    content()
                }
            }
        }
    }
}

@Composable
fun SeslTooltipContent(
    text: String,
    colors: SeslTooltipColor = SeslTooltipDefaults.defaultColors()
) {
    SeslTooltipContent(colors = colors) {
        // Clearing the Text's semantics keeps accessibility services from reading the tooltip text
        // from this node.
        Text(
            text = text,
            modifier = Modifier.clearAndSetSemantics { }
        )
    }
}
