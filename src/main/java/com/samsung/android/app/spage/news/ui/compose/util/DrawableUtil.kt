/*
 * Holds the helpers behind DrawablePainter: a main-looper Handler created on first use and an
 * intrinsic-size reader. Also holds the composable that picks a Painter for a possibly null
 * drawable.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

private val mainHandler by lazy(mode = LazyThreadSafetyMode.NONE) { createMainHandler() }

private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

internal fun getDrawableSize(drawable: Drawable): Size {
    return computeIntrinsicSize(drawable)
}

internal fun getHandler(): Handler {
    return getMainHandler()
}

private fun computeIntrinsicSize(drawable: Drawable): Size {
    val intrinsicWidth = drawable.intrinsicWidth
    val intrinsicHeight = drawable.intrinsicHeight

    // Both dimensions must be non-negative. 48 x 24 gives Size(48f, 24f), while a drawable
    // reporting -1 for either gets Size.Unspecified.
    return if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
        Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
    } else {
        Size.Unspecified
    }
}

@JvmName("mainHandlerOf")
private fun getMainHandler(): Handler {
    return mainHandler
}

@Composable
fun rememberDrawablePainter(drawable: Drawable?): Painter {
    // Keyed on the drawable, so a new painter is built only when a different instance is passed.
    val drawable = remember(drawable) {
        when (drawable) {
            null -> {
                EmptyPainter
            }

            is ColorDrawable -> {
                ColorPainter(Color(drawable.color))
            }
            else -> {
                // mutate keeps alpha, filter and bounds changes from reaching other drawables that
                // share this one's state.
                DrawablePainter(drawable.mutate())
            }
        }
    }

    return drawable
}
