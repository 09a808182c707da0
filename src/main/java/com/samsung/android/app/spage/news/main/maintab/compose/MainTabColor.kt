package com.samsung.android.app.spage.news.main.maintab.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colors are opaque ARGB values and serve only as fallbacks when no theme provides resource
 * colors.
 */
@Immutable
data class MainTabColor(
    // Tab selected text color
    val selectColor: Color =
        Color(0xFF252528),

    // Tab unselected text color
    val unSelectColor: Color =
        Color(0xFF848487)
)
