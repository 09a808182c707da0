package com.samsung.android.app.spage.common.ktx.primitives

import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * Prepends the Unicode RLM mark (\u200F) to the string
 * when the current default locale is RTL.
 */
fun String.withRtlMark(): String {
    val layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())

    // The RLM gives right-to-left direction to a string starting with neutral characters such as
    // digits.
    return if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        "\u200f$this"
    } else {
        this
    }
}
