/*
 * Renders a poll section. It takes the first content entry of the section item. When that entry is
 * PollData, it shows a full-width column with a header and a body; otherwise it shows an error
 * text. Header clicks become PollEvent values sent through the single onSectionEvent callback.
 * That callback is also handed to the body, so every poll action leaves through it.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

@Composable
fun QuickPoll(
    sectionItem: SectionItem,
    onSectionEvent: (UiEvent) -> Unit
) {
    // The error branch runs when contents is null, when the list is empty, or when the first entry
    // has another type, because each of these yields null.
    val data = sectionItem.contents?.firstOrNull() as? PollData

    if (data != null) {
        val onResetClick = {
            onSectionEvent(PollEvent.PollResetClicked(data))
        }
        val onHeaderClick = {
            onSectionEvent(PollEvent.PollHeaderClicked)
        }
        val onNotificationClick = {
            onSectionEvent(PollEvent.PollHeaderGetNotificationIconClicked)
        }
        val onDataChanged = { _ : PollData ->
            onSectionEvent(ItemEvent.DataLoaded(data))
        }

        // The impression modifier reports when the column is impressed. That report is forwarded
        // as ItemEvent.DataLoaded, carrying the poll data captured above.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .impression(
                    data = data,
                    onItemImpressed = { onDataChanged(data) }
                )
        ) {

            QuickPollHeader(
                title = sectionItem.sectionName,
                onResetClicked = onResetClick,
                onHeaderClicked = onHeaderClick,
                onGetNotificationIconClicked = onNotificationClick
            )

            QuickPollBody(
                pollData = data,
                templateType = sectionItem.templateType,
                onSectionEvent = onSectionEvent
            )
        }
    } else {
        ErrorText {
            "poll data error."
        }
    }
}
