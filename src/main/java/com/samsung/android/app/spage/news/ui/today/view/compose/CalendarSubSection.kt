/*
 * Renders a calendar sub-section by picking the first content group whose type is a time or day
 * event. Only when such a group exists does it draw a spacer, a header and the event calendar. A
 * header click reports the group's event data through onSectionEvent, and the calendar receives
 * the same callback.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.template.compose.EventCalendar
import com.samsung.android.app.spage.news.ui.template.compose.SubSectionHeader
import com.samsung.android.app.spage.news.ui.template.event.CalendarEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

@Composable
internal fun CalendarSubSection(
    sectionItem: SectionItem,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // A null contentGroups or no matching group leaves group null, so the column below composes
    // empty.
    val group = sectionItem.contentGroups?.firstOrNull {
        it.groupType == ContentGroupType.TimeEvent || it.groupType == ContentGroupType.DayEvent
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (group != null) {
            // Contents that are not EventData are dropped. The list is rebuilt on each composition
            // and is only sent when the header is clicked.
            val eventList = EventList(group.contents.filterIsInstance<EventData>())
            Spacer(modifier = Modifier.height(20.dp))

            SubSectionHeader(
                sectionName = group.groupTitle.takeIf { it.isNotEmpty() } ?: sectionItem.sectionName,
                onHeaderClickEvent = {
                    onSectionEvent(CalendarEvent.SubHeaderTitleClicked(eventList))
                }
            )

            EventCalendar(sectionItem, onSectionEvent)
        }
    }
}
