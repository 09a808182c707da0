package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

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
    onSectionEvent: (NewsTemplateEvent) -> Unit
) {

    when (sectionType) {
        SectionType.Category, SectionType.LocalNews, SectionType.Publisher -> {
            followableSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                sectionTitle = sectionTitle,
                subtitle = subtitle,
                buttonText = buttonText,
                isFollowed = isFollowed,
                showFollow = showFollow,
                onSectionEvent = onSectionEvent,
            )
        }

        SectionType.LiveNews -> {
            // Only the name and title are passed. The modifier and onSectionEvent are not applied
            // to live news headers.
            LiveNewsSectionHeader(sectionName = sectionName, sectionTitle = sectionTitle)
        }

        // showFollow is not passed here, so followableSectionHeader's own default applies instead
        // of the caller's value.
        SectionType.FollowedContents, SectionType.FollowedCategory, SectionType.FollowedPublisher -> {
            followableSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                sectionTitle = sectionTitle,
                subtitle = subtitle,
                buttonText = buttonText,
                isFollowed = isFollowed,
                onSectionEvent = onSectionEvent,
            )
        }

        SectionType.FollowingContentsOverall, SectionType.ForYou, SectionType.TheSix -> {
            // The subtitle comes from sectionType.headerSubtitle. The subtitle and buttonText
            // arguments are not used for these types.
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionTitle = sectionTitle,
                subtitle = sectionType.headerSubtitle,
                showImageIcon = true,
                onSectionEvent = onSectionEvent,
            )
        }

        SectionType.Calendar, SectionType.FollowingShortcuts -> {
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionTitle = sectionTitle,
                subtitle = sectionType.headerSubtitle,
                onSectionEvent = onSectionEvent,
            )
        }
        // Other section types have no header
        else -> {}
    }
}
