/*
 * Chooses the header composable for a news section from its SectionType and forwards the caller's
 * name, follow state and event callback to it. Followable types use FollowableSectionHeader, live
 * news uses LiveNewsSectionHeader, and the remaining listed types use SectionHeader with a
 * subtitle taken from the type itself.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

/**
 * sectionTitle is read only by the LiveNews branch, and subtitle only by the two
 * FollowableSectionHeader branches.
 */
@Composable
fun TemplateSectionHeader(
    modifier: Modifier = Modifier,
    sectionName: String,
    sectionType: SectionType,
    sectionTitle: String?,
    isFollowed: Boolean,
    showFollow: Boolean = true,
    subtitle: String?,
    buttonText: String?,
    onSectionEvent: (UiEvent) -> Unit
) {

    when (sectionType) {
        // Only these three types pass showFollow, as isFollowable, and isFollowed sets the
        // followed flag of the header.
        SectionType.Category, SectionType.LocalNews, SectionType.Publisher -> {
            FollowableSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                subtitle = subtitle,
                followed = isFollowed,
                isFollowable = showFollow,
                onSectionEvent = onSectionEvent,
            )
        }

        // Live news passes sectionTitle as its subtitle, and it receives neither the modifier nor
        // the event callback.
        SectionType.LiveNews -> {
            LiveNewsSectionHeader(sectionName = sectionName, subtitle = sectionTitle)
        }

        // showFollow is not passed here, so FollowableSectionHeader's own default applies instead
        // of the caller's value.
        SectionType.FollowedContents, SectionType.FollowedCategory, SectionType.FollowedPublisher -> {
            FollowableSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                subtitle = subtitle,
                followed = isFollowed,
                onSectionEvent = onSectionEvent,
            )
        }

        SectionType.FollowingContentsOverall, SectionType.ForYou, SectionType.TheSix -> {
            // The subtitle comes from sectionType.title. The subtitle and buttonText
            // arguments are not used for these types.
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                subtitle = sectionType.title,
                clickable = true,
                onSectionEvent = onSectionEvent,
            )
        }

        // Same call as the branch above, except that clickable is false where that branch passes
        // true.
        SectionType.Calendar, SectionType.FollowingShortcuts -> {
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                subtitle = sectionType.title,
                clickable = false,
                onSectionEvent = onSectionEvent,
            )
        }
        // Other section types have no header
        else -> {}
    }
}
