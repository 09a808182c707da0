/*
 * The single ranking interaction: a tap on a card, carrying its RankingTable.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.RankingTable

sealed interface RankingEvent : UiEvent {
    data class RankingEventCardClicked(val data: RankingTable) : RankingEvent
}
