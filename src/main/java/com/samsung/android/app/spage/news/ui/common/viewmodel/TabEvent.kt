/*
 * Tab interaction events. Select and reselect carry the tab and its position, while a move carries
 * only the target index.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.TabType

sealed class TabEvent {
    data class TabSelectEvent(val tab: TabType, val index: Int): TabEvent()
    data class TabReSelectEvent(val tab: TabType, val index: Int): TabEvent()
    data class TabMoveEvent(val index: Int): TabEvent()
}
