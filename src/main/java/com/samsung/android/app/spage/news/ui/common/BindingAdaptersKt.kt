/*
 * View extension helpers: one sets an image only for a positive resource id, the other maps a
 * boolean to VISIBLE or GONE.
 */
@file:JvmName("BindingAdaptersKt")

package com.samsung.android.app.spage.news.ui.common

import android.view.View
import android.widget.ImageView
import com.samsung.android.app.spage.common.util.debug.DebugLog

private val logger by lazy(LazyThreadSafetyMode.NONE) { createLogger() }

private fun createLogger() = DebugLog().apply {
    tag = "BindingAdapter"
}

fun ImageView.setImageResourceIfPositive(imageResId: Int) {
    // Zero or negative ids leave the current image unchanged.
    if (imageResId <= 0) {
        return
    }
    setImageResource(imageResId)
}

fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}
