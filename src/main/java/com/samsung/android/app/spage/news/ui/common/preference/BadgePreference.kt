package com.samsung.android.app.spage.news.ui.common.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.E0
import androidx.preference.Preference

/**
 * A preference that can mark itself with the new-item badge (the About item's update badge).
 */
class BadgePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Preference(context, attrs) {

    fun setBadgeVisible(visible: Boolean) {
        E0(visible)
    }
}
