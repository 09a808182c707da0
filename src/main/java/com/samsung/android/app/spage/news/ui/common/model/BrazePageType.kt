/*
 * Pairs a Braze tab option with the display zone it applies to.
 */
package com.samsung.android.app.spage.news.ui.common.model

import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions

data class BrazePageType(
    val tabName: BrazeOptions,
    val displayZone: BrazeDisplayZone,
)
