/*
 * Supplies a Painter with no intrinsic size that draws nothing; rememberDrawablePainter uses it
 * when the drawable is null.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

internal object EmptyPainter : Painter() {
    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        // Do nothing.
    }
}
