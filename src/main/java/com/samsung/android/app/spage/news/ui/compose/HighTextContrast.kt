package com.samsung.android.app.spage.news.ui.compose

import android.content.Context
import android.provider.Settings

/**
 * Whether the accessibility setting for high-contrast text is on.
 */
fun Context.isHighTextContrastEnabled(): Boolean =
    Settings.Secure.getInt(contentResolver, "high_text_contrast_enabled", 0) == 1
