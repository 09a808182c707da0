package com.samsung.android.app.spage.common.view

import android.widget.TextView

/**
 * The text of a badge: a count or the "new" label.
 */
object BadgeUtils {
    fun setBadgeText(badge: TextView, text: String) {
        badge.text = text
        badge.contentDescription = text
    }
}
