/*
 * Gathers tooltip styling values and builds the popup position provider that a tooltip uses. Sizes
 * stay in dp and are turned into pixels only when a provider is created for a given density. The
 * provider then centers the tooltip on its anchor, places it below or above, and clamps it inside
 * the inset window area. The composable variant caches that provider so that recomposition does
 * not rebuild it.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider
import androidx.core.graphics.Insets
import com.samsung.sesl.compose.component.tokens.ColorPalette
import com.samsung.sesl.compose.foundation.shape.defaultShape

object SeslTooltipDefaults {
    val shape = defaultShape
    val scrimColor = Color.Black.copy(alpha = 0.15f)

    val spacing = 8.dp
    val verticalPadding = 10.dp
    val minWidth = 18.dp
    val insetTop = 0.dp
    val insetStart = 10.dp
    val insetEnd = 10.dp
    /**
     * The bottom inset decides whether the tooltip fits below the anchor, and it also limits how
     * low the tooltip may be clamped.
     */
    val insetBottom = 50.dp
    /**
     * Rounded to pixels, this becomes the provider's gap between the anchor and the tooltip; for
     * example, 6 dp at density 2 gives 12 px.
     */
    val offsetY = 6.dp

    private val zeroOffset: (IntRect, IntSize, LayoutDirection, IntSize) -> IntOffset =
        { _, _, _, _ -> IntOffset.Zero }

    private val halfWidthOffset: (IntRect, IntSize, LayoutDirection, IntSize) -> IntOffset =
        { _, _, _, popupContentSize ->
            IntOffset(
                x = -popupContentSize.width / 2,
                y = 0,
            )
        }

    val textStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
    )

    /**
     * Each color default checks the system dark theme only when the caller omits that color, so a
     * color that is passed in is used as is in both themes.
     */
    @Composable
    fun defaultColors(
        containerColor: Color = if (isSystemInDarkTheme()) {
            ColorPalette.palette31
        } else {
            ColorPalette.palette21
        },
        contentColor: Color = if (isSystemInDarkTheme()) {
            ColorPalette.palette37
        } else {
            ColorPalette.palette27
        },
    ) = SeslTooltipColor(
        containerColor = containerColor,
        contentColor = contentColor,
    )

    /**
     * The remember call has no keys, so the provider is built once with the density current at
     * first composition and is reused afterward.
     */
    @Composable
    fun rememberSeslTooltipPositionProvider(
        density: Density = LocalDensity.current,
    ): PopupPositionProvider =
        remember {
            createSeslTooltipPositionProvider(density)
        }

    fun createSeslTooltipPositionProvider(density: Density): PopupPositionProvider {
        val spacing = with(density) { offsetY.roundToPx() }
        val popupInsets = with(density) {
            Insets.of(
                insetStart.roundToPx(),
                insetTop.roundToPx(),
                insetEnd.roundToPx(),
                insetBottom.roundToPx(),
            )
        }
        return SeslTooltipPositionProvider(
            spacing = spacing,
            popupInsets = popupInsets,
            delta = zeroOffset,
        )
    }
}
