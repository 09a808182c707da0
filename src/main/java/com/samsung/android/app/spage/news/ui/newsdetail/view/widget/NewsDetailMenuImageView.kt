/*
 * Keeps a toolbar icon's ripple hotspot as a fixed square centred in the view. Each onMeasure
 * recomputes the square from a dimension resource and applies it to the background's current
 * drawable. setRippleBackground swaps between the light and night ripple drawables and reapplies
 * the stored bounds so the new background gets the same hotspot.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.samsung.android.app.spage.R

/**
 * A customized ImageView specifically for re-setting ripple hotspot bounds
 * to a fixed size centered in the view.
 */
class NewsDetailMenuImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ImageView(context, attrs) {

    private var rippleTop = 0
    private var rippleLeft = 0
    private var rippleRight = 0
    private var rippleBottom = 0

    private fun setRippleSize(size: Int) {
        // Horizontal padding narrows the centring area but vertical padding does not; for example,
        // a 100x80 measure with 10 padding on each side and size 40 gives bounds of 30, 20, 70,
        // 60.
        val width = measuredWidth - paddingStart - paddingEnd
        val height = measuredHeight
        if (width < 0 || height < 0) return
        val cx = width / 2 + paddingStart
        val cy = height / 2
        val r = size / 2
        rippleLeft = cx - r
        rippleTop = cy - r
        rippleRight = cx + r
        rippleBottom = cy + r
        updateRippleBounds()
    }

    private fun updateRippleBounds() {
        background.current.setHotspotBounds(rippleLeft, rippleTop, rippleRight, rippleBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setRippleSize(resources.getDimensionPixelSize(R.dimen.news_detail_toolbar_icon_ripple_size))
    }

    fun setRippleBackground(isLight: Boolean) {
        if (isLight) {
            setBackgroundResource(R.drawable.basics_ripple_without_mask_light)
        } else {
            setBackgroundResource(R.drawable.basics_ripple_without_mask_night)
        }
        updateRippleBounds()
    }
}
