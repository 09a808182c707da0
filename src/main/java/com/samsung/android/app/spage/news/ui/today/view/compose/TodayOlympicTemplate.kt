/*
 * Renders an Olympic section of the Today feed as one full-width column. From top to bottom it
 * shows a summary card, a countdown, the section body, the ranking and calendar events, with gaps
 * taken from getTemplateDimens. Every child gets the same sectionItem and sends its events through
 * onSectionEvent, so the caller handles all interactions of the section in one place. A section
 * without content groups shows only an error text.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.SectionSummaryCard
import com.samsung.android.app.spage.news.ui.template.compose.TemplateBody
import com.samsung.android.app.spage.news.ui.template.compose.TemplateCountDown
import com.samsung.android.app.spage.news.ui.template.compose.OlympicRanking
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
fun TodayOlympicTemplate(
    sectionItem: SectionItem,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Both a null list and an empty list end up here. The early return skips the whole column, so
    // none of the children have to deal with missing groups.
    if (sectionItem.contentGroups.isNullOrEmpty()) {
        ErrorText { noContentsMessage(sectionItem) }
        return
    }
    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {

        SectionSummaryCard(
            modifier = Modifier
                .padding(bottom = getTemplateDimens().outsideMargin),
            item = sectionItem,
            onSectionEvent = onSectionEvent
        )

        // The countdown is always enabled here, and its horizontal padding uses rowMargin rather
        // than outsideMargin.
        TemplateCountDown(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getTemplateDimens().rowMargin),
            sectionItem = sectionItem,
            enabled = true,
            onSectionEvent = onSectionEvent
        )

        // listState is handed only to the body, so the other children do not depend on the list's
        // scroll position.
        TemplateBody(sectionItem, listState, onSectionEvent)

        Spacer(Modifier.height(getTemplateDimens().outsideMargin))

        // The ranking's click value is cast to UiEvent before it is forwarded, so OlympicRanking
        // must emit UiEvent instances for clicks.
        OlympicRanking(sectionItem = sectionItem, onItemClick = { onSectionEvent(it as UiEvent) })
        // This is a fixed 20.dp gap, unlike the other gaps, which come from the template
        // dimensions.
        Spacer(Modifier.height(20.dp))

        //calendar events
        CalendarSubSection(
            sectionItem = sectionItem,
            onSectionEvent = onSectionEvent,
        )
    }
}
