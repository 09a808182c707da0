/*
 * Holds the screen, events and parameter keys for one mini page type, and a null event means that
 * action logs nothing for the type.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent

data class MiniPageSASpec(
    val page: AnalyticsScreen3,
    val tapEvent: SaEvent,
    val scrollEvent: SaEvent,
    val moreEvent: SaEvent?,
    val followEvent: SaEvent?,
    val hideEvent: SaEvent?,
    val scrollKey: String,
    val followKey: String,
)
