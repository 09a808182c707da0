/*
 * Builds a today-screen section as a vertical stack of a countdown, a summary card, the template
 * body and a calendar sub-section, all sharing one event callback. The section is drawn only when
 * it has content groups; otherwise a no-contents error text is shown and nothing else is composed.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.TemplateBody
import com.samsung.android.app.spage.news.ui.template.compose.TemplateCountDown
import com.samsung.android.app.spage.news.ui.template.compose.SectionSummaryCard
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.textSecondary
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

import androidx.compose.foundation.lazy.LazyListState

@Composable
fun TodayElectionTemplate(
    sectionItem: SectionItem,
    scope: LazyListState,
    modifier: Modifier = Modifier,
    onSectionEvent: (UiEvent) -> Unit,
) {
    when {
        // Null or empty content groups end composition here with an error text, so the column
        // below is never built for an empty section.
        sectionItem.contentGroups.isNullOrEmpty() -> {
            ErrorText { noContentsMessage(sectionItem) }
            return
        }
    }

    Column(modifier = modifier.wrapContentHeight().fillMaxWidth()) {
        // The countdown comes first, with bottom padding from the template dimens separating it
        // from the summary card.
        TemplateCountDown(
            modifier = Modifier.padding(bottom = getTemplateDimens().contentBottomPadding),
            sectionItem = sectionItem,
            enabled = true,
            onSectionEvent = onSectionEvent,
        )

        SectionSummaryCard(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(
                        horizontal = getTemplateDimens().horizontalPadding,
                    ),
            item = sectionItem,
            color = textSecondary,
            onSectionEvent = onSectionEvent,
        )

        // The body and the calendar sub-section follow in this order, and both receive the whole
        // section item.
        TemplateBody(sectionItem, scope, onSectionEvent)
        CalendarSubSection(sectionItem, onSectionEvent)
    }
}

/**
 * Builds the error text for a section without content groups, naming its section type.
 */
fun noContentsMessage(sectionItem: SectionItem) = "No contents for ${sectionItem.sectionType}"
