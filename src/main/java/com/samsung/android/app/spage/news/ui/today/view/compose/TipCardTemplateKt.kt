/*
 * Shows the host's highest-priority tip card in a padded row, or nothing when no tip is available.
 * The host is told once per tip type that the card was shown. Impressions and button taps are sent
 * to the caller as UI events. On wider windows, empty spacers limit how much of the row the card
 * takes.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.today.event.TipCardEvent
import com.samsung.android.app.spage.news.ui.today.view.TodayTipCardHost

@Composable
fun TipCardTemplate(
    modifier: Modifier = Modifier,
    placeHolderData: PlaceHolderData? = null,
    tipCardProvider: TodayTipCardHost,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val tipCardState = tipCardProvider.getTopPriorityTipCard()
    val windowClass = rememberDisplayInfo().windowClass
    // When the state holds null, the function returns early, so no effect, row or card is composed
    // for that recomposition.
    val tip = tipCardState.read() ?: return
    // Keyed on the tip type, showTipCard runs when a tip first appears and again only if the type
    // changes, not on every recomposition.
    LaunchedEffect(tip.tipType) {
        tipCardProvider.showTipCard(tip.tipType)
    }
    Row(
        modifier = Modifier.padding(
            horizontal = getTemplateDimens().horizontalPadding
        ),
        horizontalArrangement = Arrangement.spacedBy(
            getTemplateDimens().itemSpacing
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The caller's modifier is applied to the card, not the row. On impression, a placeholder
        // (if any) is reported as loaded before the tip itself.
        TipCard(
            modifier = modifier
                .weight(1f)
                .impression(data = tip, onItemImpressed = { _ ->
                    placeHolderData?.let { onSectionEvent(ItemEvent.DataLoaded(it)) }
                    onSectionEvent(ItemEvent.DataLoaded(tip))
                }),
            tipListItem = tip,
            negativeButton = {
                onSectionEvent(TipCardEvent.TipCardClicked(tip, false))
            },
            positiveButton = {
                onSectionEvent(TipCardEvent.TipCardClicked(tip, true))
            },
        )
        // Weights split the space left after item spacing: Medium gives the card 1 of 2 weights
        // (half), Expanded 1 of 3 (a third), and Small or Compact the full width.
        when (windowClass) {
            WindowClass.Small, WindowClass.Compact -> {
                // No trailing spacer
            }

            WindowClass.Medium -> {
                Spacer(modifier = Modifier.weight(1f))
            }

            WindowClass.Expanded -> {
                Spacer(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * The state's value is cast to a nullable TipListItem, so a null value comes back as null.
 */
private fun State<*>.read(): TipListItem? {
    return value as TipListItem?
}
