package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.core.graphics.Insets

/**
 * The popup is centred on the anchor, placed below it when it fits and above it otherwise, then
 * clamped into the window minus the insets.
 */
internal class SeslTooltipPositionProvider(
    private val spacing: Int,
    private val popupInsets: Insets,
    private val delta: (IntRect, IntSize, LayoutDirection, IntSize) -> IntOffset,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val insetBounds = Rect(
            left = popupInsets.left.toFloat(),
            top = popupInsets.top.toFloat(),
            right = windowSize.width - popupInsets.right.toFloat(),
            bottom = windowSize.height - popupInsets.bottom.toFloat()
        )

        // This check uses the inset bottom, not the full window height. With a 2000 px window, 150
        // px bottom inset, anchor bottom 1800, popup 100 and spacing 12, the popup does not fit
        // below and is placed above the anchor.
        val shouldBelow = (anchorBounds.bottom + popupContentSize.height + spacing) <= windowSize.height - popupInsets.bottom

        val offset = delta(
            anchorBounds,
            windowSize,
            layoutDirection,
            popupContentSize
        )

        // With anchor left 100, width 200 and popup width 80, this gives 100 + 100 - 40 = 160
        // before the delta and clamping.
        val tooltipX = 0 + offset.x +
                (anchorBounds.left + anchorBounds.width / 2 - popupContentSize.width / 2)

        val tooltipY = 0 + offset.y + if (shouldBelow) {
            anchorBounds.bottom + spacing
        } else {
            anchorBounds.top - popupContentSize.height - spacing
        }

        // The horizontal bounds are ordered so a popup wider than the inset area does not invert the range.
        return IntOffset(
            tooltipX.coerceIn(
                minimumValue = minOf(
                    insetBounds.left.toInt(),
                    (insetBounds.right - popupContentSize.width).toInt()
                ),
                maximumValue = maxOf(
                    insetBounds.left.toInt(),
                    (insetBounds.right - popupContentSize.width).toInt()
                )
            ),
            tooltipY.coerceIn(
                minimumValue = minOf(
                    insetBounds.top.toInt(),
                    (insetBounds.bottom - popupContentSize.height).toInt()
                ),
                maximumValue = maxOf(
                    insetBounds.top.toInt(),
                    (insetBounds.bottom - popupContentSize.height).toInt()
                )
            )
        )
    }
}
