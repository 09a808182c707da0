/*
 * Top-level helpers for overlay windows, pixel maths and the system display metrics, exposed to
 * Java as ViewUtils.
 */
@file:JvmName("ViewUtils")

package com.facebook.rebound.f

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

fun getWindowType() = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

/**
 * The arguments are ordered x1, x2, y1, y2, not as point pairs.
 */
fun distanceSquared(x1: Float, x2: Float, y1: Float, y2: Float): Float {
    return Math.pow((x1 - x2).toDouble(), 2.0).toFloat() +
            Math.pow((y1 - y2).toDouble(), 2.0).toFloat()
}

/**
 * Truncates toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
 */
fun dpToPx(dp: Float) = (dp * getDisplayMetrics().density).toInt()

fun getDisplayMetrics(): DisplayMetrics {
    return Resources.getSystem().displayMetrics
}
