package com.samsung.android.app.spage.news.ui.today.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

/**
 * Shows a tip card for a TipType and exposes the top-priority tip card to composition.
 */
interface TodayTipCardHost {
    fun showTipCard(tipType: TipType)

    @Composable
    fun getTopPriorityTipCard(): State<TipListItem?>
}
