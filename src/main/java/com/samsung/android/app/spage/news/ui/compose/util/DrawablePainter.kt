/*
 * Adapts an Android Drawable into a Compose Painter. onDraw sizes the drawable to the draw area
 * and paints it into the native canvas. Compose learns of changes through a Drawable.Callback,
 * which bumps a snapshot counter and refreshes the intrinsic-size state. Frame scheduling goes to
 * the main-thread handler. The callback is attached in onRemembered and detached in onForgotten or
 * onAbandoned, so animation runs only while a composition holds the painter.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

internal class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {

    // Bumped on every invalidation so that reading it in onDraw triggers a redraw
    private var alpha by mutableIntStateOf(0)

    /**
     * Snapshot state, so layout that reads intrinsicSize updates when invalidateDrawable reports a
     * new size.
     */
    private var drawableIntrinsicSize by mutableStateOf(getDrawableSize(drawable))

    /**
     * Created on first use, when onRemembered attaches it to the drawable.
     */
    private val callback by lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(d: Drawable) {
                ++alpha
                drawableIntrinsicSize = getDrawableSize(drawable)
            }

            override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
                // Runs the drawable's next frame on the main looper at the given uptime.
                getHandler().postAtTime(what, time)
            }

            override fun unscheduleDrawable(d: Drawable, what: Runnable) {
                getHandler().removeCallbacks(what)
            }
        }
    }

    override val intrinsicSize: Size
        get() = drawableIntrinsicSize

    init {
        // A negative intrinsic dimension means none is known, so the bounds stay as they are until
        // onDraw sets them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(
                /* left   = */ 0,
                /* top    = */ 0,
                /* right  = */ drawable.intrinsicWidth,
                /* bottom = */ drawable.intrinsicHeight
            )
        }
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            alpha

            // Bounds follow the current draw size, rounded: a 100.4 x 50.6 area gives bounds 0, 0,
            // 100, 51.
            drawable.setBounds(
                /* left   = */ 0,
                /* top    = */ 0,
                /* right  = */ size.width.roundToInt(),
                /* bottom = */ size.height.roundToInt()
            )

            // Save and restore keep any canvas change made by the drawable from affecting later
            // drawing, even if draw throws.
            try {
                canvas.save()
                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 to 0..255, so 0.5 gives 128. Returning true tells Painter the alpha was
        // applied here.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            }
        )
    }

    /**
     * Starts watching the [drawable] for changes if it implements [Animatable].
     */
    override fun onRemembered() {
        // The callback is set before setVisible(true, true) restarts animation, so the first
        // scheduled frames can reach the handler.
        drawable.callback = callback
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.start()
    }

    /**
     * Stops watching the [drawable] for changes if it implements [Animatable].
     */
    override fun onForgotten() {
        onAbandoned()
    }

    /**
     * Stops watching the [drawable] for changes if it implements [Animatable].
     */
    override fun onAbandoned() {
        (drawable as? Animatable)?.stop()
        // stop and setVisible run while the callback is still attached, so any unschedule they
        // request still reaches the handler.
        drawable.setVisible(false, false)
        drawable.callback = null
    }

}
