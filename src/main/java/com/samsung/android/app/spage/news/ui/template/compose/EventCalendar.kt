package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
fun EventCalendar(
    sectionItem: SectionItem,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Falls back to the first day/time event group when the section has no direct event contents
    val contentData =
        remember(sectionItem.contents, sectionItem.contentGroups) {
            // An empty filtered list counts as absent, so takeIf passes it on to the group lookup.
            // Only the first DayEvent or TimeEvent group is used. remember is keyed on the contents
            // and groups, so this is read again whenever either of them changes.
            sectionItem.contents?.filterIsInstance<EventData>()
                ?.takeIf { it.isNotEmpty() }
                ?: sectionItem.contentGroups
                    ?.find { it.groupType == ContentGroupType.DayEvent || it.groupType == ContentGroupType.TimeEvent }
                    ?.contents
                    ?.filterIsInstance<EventData>()
                ?: emptyList()
        }

    // When neither source has events, only the error text is shown. No impression is attached, so
    // DataLoaded is never sent.
    if (contentData.isEmpty()) {
        ErrorText(text = { contentData.buildErrorMessage(sectionItem) })
        return
    }

    val eventList = EventList(contentData)
    Column(
        modifier =
            Modifier
                .padding(
                    horizontal = getTemplateDimens().horizontalPadding,
                ).impression(
                    data = eventList,
                ) {
                    // DataLoaded is sent from the impression callback, not when the composable is
                    // composed.
                    onSectionEvent(ItemEvent.DataLoaded(eventList))
                },
    ) {
        EventCardGrid(contentData)
    }
}

/**
 * size is always 0 when called from above, e.g. "error #(0) type:name".
 */
private fun List<EventData>.buildErrorMessage(sectionItem: SectionItem) = "error #($size) ${sectionItem.sectionType}:${sectionItem.sectionName}"
