/*
 * Holds a gradient's layout id, height and direction, with a mutable offset starting at zero.
 */
package com.samsung.android.app.spage.news.ui.widget.layout

import android.graphics.drawable.GradientDrawable

class GradientSpec(
    val layoutId: Int,
    val gradientHeight: Int,
    val orientation: GradientDrawable.Orientation,
) {
    var offset: Int = 0
}
