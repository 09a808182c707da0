/*
 * Builds a centred section header from a bold title line above a lighter summary line, taking
 * padding, text sizes and colours from FollowingCoverTheme. FollowingCoverSection stacks the two
 * text composables and marks the pair as one accessibility heading.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.style.TextAlign
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.util.toSp

@Composable
internal fun FollowingCoverSection(title: String, summary: String) {
    // Merging descendants makes screen readers announce title and summary together as one node,
    // and heading() lets users reach it through heading navigation.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    start = FollowingCoverTheme.dimen.sectionPaddingHorizontal,
                    top = FollowingCoverTheme.dimen.sectionPaddingTop,
                    end = FollowingCoverTheme.dimen.sectionPaddingHorizontal,
                    bottom = FollowingCoverTheme.dimen.sectionPaddingBottom,
                )
                .semantics(mergeDescendants = true) { heading() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FollowingCoverSectionTitle(title = title)
        FollowingCoverSectionSummary(summary = summary)
    }
}

@Composable
internal fun FollowingCoverSectionTitle(title: String) {
    // wrapContentWidth lets the text take only its own width so the column can centre it, while
    // TextAlign.Start aligns the lines inside that width when the title wraps.
    Text(
        text = title,
        modifier = Modifier.wrapContentWidth(Alignment.Start),
        color = FollowingCoverTheme.color.sectionTitle,
        fontSize = FollowingCoverTheme.dimen.sectionTitleSize.toSp(),
        textAlign = TextAlign.Start,
        style = OneUiFont.sec700,
    )
}

@Composable
internal fun FollowingCoverSectionSummary(summary: String) {
    // Matches the title except for the summary colour and size and the lighter sec400 weight.
    Text(
        text = summary,
        modifier = Modifier.wrapContentWidth(Alignment.Start),
        color = FollowingCoverTheme.color.sectionSummary,
        fontSize = FollowingCoverTheme.dimen.sectionSummarySize.toSp(),
        textAlign = TextAlign.Start,
        style = OneUiFont.sec400,
    )
}
