/*
 * Finds the first election or Olympic countdown event for a section and renders the matching
 * countdown card. If none is found, it shows an error text naming the section. The lookup checks
 * the section's own contents first, then falls back to the first CountDown content group. When the
 * card registers an impression, an ItemEvent.DataLoaded carrying the found event goes to
 * onSectionEvent, and enabled is passed on as the heading flag.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

@Composable
fun TemplateCountDown(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    enabled: Boolean,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // remember is keyed on sectionItem, so the lookup runs again only when the section item
    // changes and keeps its result across other recompositions.
    val item: EventData? = remember(sectionItem) {
        // Direct contents win: an eligible event here ends the search even if a CountDown group
        // exists. Only a null result from this chain falls through to the groups.
        sectionItem.contents?.filterIsInstance<EventData>()?.firstOrNull {
            it.eventType == CountDownType.CountDownElection || it.eventType == CountDownType.CountDownOlympic
        } ?: sectionItem.contentGroups?.firstOrNull {
            it.groupType == ContentGroupType.CountDown
        }?.contents?.filterIsInstance<EventData>()?.firstOrNull {
            it.eventType == CountDownType.CountDownElection || it.eventType == CountDownType.CountDownOlympic
        }
    }

    if (item == null) {
        // Passed as a lambda, so the error string is built only when ErrorText asks for it.
        ErrorText(text = { sectionItem.toErrorText() })
    } else {
        Box(
            modifier = modifier
                .padding(horizontal = templateDimens.horizontalPadding)
                .impression(
                    data = item,
                    onItemImpressed = {
                        onSectionEvent(ItemEvent.DataLoaded(item))
                    }
                )
        ) {
            // The lookup admits only these two types, so any event that is not Olympic here is an
            // election countdown.
            if (item.eventType == CountDownType.CountDownOlympic) {
                OlympicCountDown(
                    countDownData = item,
                    heading = enabled,
                    onSectionEvent = onSectionEvent
                )
            } else {
                ElectionCountDown(
                    countDownData = item,
                    heading = enabled,
                    onSectionEvent = onSectionEvent
                )
            }
        }
    }
}

/**
 * Produces text such as "error # " followed by sectionType and sectionName joined by a colon, for
 * display when no countdown event is found.
 */
fun SectionItem.toErrorText(): String {
    return "error # $sectionType:$sectionName"
}
