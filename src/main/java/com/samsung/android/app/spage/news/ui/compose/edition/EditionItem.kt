package com.samsung.android.app.spage.news.ui.compose.edition

import java.util.Locale

/**
 * The edition that the screens show their texts in, by its locale.
 */
data class EditionItem(val locale: Locale)
