/*
 * Shows the trending topics section: a title above a pager, laid out in a padded column inside
 * TrendingTopicsTheme. When "more on this topic" is clicked, the pager passes the topic id, title
 * and optional operation, which are wrapped in TodayEvent.MoreOnThisTopicClicked. Every other
 * UiEvent goes straight to onSectionEvent.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.event.TodayEvent

@Composable
fun TrendingTopics(
    sectionItem : SectionItem,
    onSectionEvent : (UiEvent) -> Unit
) {
    TrendingTopicsTheme {
        // The top and bottom padding are read from TrendingTopicsTheme.dimens inside the theme
        // block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth()
                .padding(
                    top = TrendingTopicsTheme.dimens.sectionMarginTop1,
                    bottom = TrendingTopicsTheme.dimens.sectionMarginBottom
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            TrendingTopicsTitle(sectionItem.sectionName)
            // The arguments are positional: null goes to the second parameter, and the
            // two-argument lambda ignores both of its inputs, so that callback does nothing here.
            TrendingTopicsViewPager(sectionItem,
                null,
                { _,_ -> },
                { topicId, title, operationOrNull ->
                    onSectionEvent(TodayEvent.MoreOnThisTopicClicked(topicId, title, operationOrNull))
                },
                onSectionEvent)
        }
    }
}
