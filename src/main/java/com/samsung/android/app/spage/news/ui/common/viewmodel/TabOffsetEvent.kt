/*
 * A single event kind pairing a float offset with the tab it applies to.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.TabType

sealed class TabOffsetEvent {
    data class OffsetEvent(val offset: Float, val tab: TabType) : TabOffsetEvent()
}
