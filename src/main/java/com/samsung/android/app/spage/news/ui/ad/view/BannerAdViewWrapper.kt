/*
 * Draws a BannerAdView the same way as the base class, but catches any Throwable raised while
 * drawing and logs its message at warning level, so a failing draw does not propagate.
 */
package com.samsung.android.app.spage.news.ui.ad.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import com.samsung.android.mas.ads.view.BannerAdView

/**
 * Wrapper of [BannerAdView] that logs errors thrown while drawing instead of crashing.
 */
internal class BannerAdViewWrapper(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BannerAdView(context, attributeSet, defStyleAttr) {
    override fun draw(canvas: Canvas) {
        // If super.draw throws, the rest of this view's drawing for that frame is lost; only the
        // message is logged, and it prints as "null" when the exception has none.
        runCatching {
            super.draw(canvas)
        }.onFailure {
            Log.w("BannerAdViewWrapper", "${it.message}")
        }
    }
}
