/*
 * Renders a section's footer link. The footer is shown only when `hasFooter` accepts the section
 * type and `getFooterText` resolves a non-empty text for it. Both functions list the same nine
 * section types, so a type added to one must also be added to the other.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.toGradationType

@Composable
fun templateFooter(
    modifier: Modifier = Modifier,
    sectionType: SectionType,
    sectionName: String,
    onSectionEvent: (UiEvent) -> Unit
) {
    if (sectionType.hasFooter()) {
        val text = getFooterText(sectionType, sectionName)
        // Skips the footer if the resolved text is empty, for example when a type passes
        // `hasFooter` but falls into the else branch of `getFooterText`.
        if (text.isNotEmpty()) {
            SectionFooter(
                modifier = modifier,
                text = text,
                backgroundType = sectionType.toGradationType(),
                onSectionEvent = onSectionEvent
            )
        }
    }
}

/**
 * Headlines gets fixed text; publisher sections put `sectionName` into the publisher link text;
 * topic-like sections put it into the topic text; every other type gets an empty string.
 */
@Composable
fun getFooterText(sectionType: SectionType, sectionName: String): String =
    when (sectionType) {
        SectionType.Headlines -> stringResource(SpageStringIds.mini_page_headline_link_text)
        SectionType.Publisher, SectionType.FollowedPublisher -> stringResource(
            SpageStringIds.mini_page_link_text,
            sectionName
        )

        SectionType.Election, SectionType.Olympic, SectionType.LocalNews,
        SectionType.Category, SectionType.FollowedContents, SectionType.FollowedCategory ->
            stringResource(SpageStringIds.mini_page_topic_news_link_text, sectionName)

        else -> ""
    }

/** The section types that end with a "more news" link to their page. */
internal fun SectionType.hasFooter(): Boolean =
    when (this) {
        // Keep this list equal to the non-else branches of `getFooterText`; otherwise a footer is
        // either skipped or left without text.
        SectionType.Headlines, SectionType.Publisher, SectionType.FollowedPublisher,
        SectionType.Election, SectionType.Olympic, SectionType.LocalNews,
        SectionType.Category, SectionType.FollowedContents, SectionType.FollowedCategory -> true
        else -> false
    }
