/*
 * Chooses which header composable to draw for a Today section from its SectionType. The same
 * isSelected flag and title are forwarded under different parameter names depending on the target
 * composable. The subtitle and description parameters are used only by the fallback
 * TemplateSectionHeader branch; the other branches ignore them.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.SectionHeader
import com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionHeader
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.weather.SectionHeaderWithWeather

/**
 * isWeatherVisible defaults to false, so callers that omit it always get the plain header for
 * Headlines.
 */
@Composable
fun TodayTemplateSectionHeader(
    modifier: Modifier = Modifier,
    sectionName: String,
    sectionType: SectionType,
    title: String?,
    isSelected: Boolean,
    subtitle: String?,
    description: String?,
    isWeatherVisible: Boolean = false,
    onSectionEvent: (UiEvent) -> Unit
) {
    // Header layout depends on the section type
    when (sectionType) {
        SectionType.Headlines -> {
            // The weather variant receives isSelected as showSection, whereas SectionHeader
            // receives it as clickable.
            if (isWeatherVisible) {
                SectionHeaderWithWeather(
                    modifier = modifier,
                    sectionName = sectionName,
                    sectionTitle = title,
                    showSection = isSelected,
                    onSectionEvent = onSectionEvent
                )
            } else {
                SectionHeader(
                    modifier = modifier,
                    sectionName = sectionName,
                    subtitle = title,
                    clickable = isSelected,
                    onSectionEvent = onSectionEvent
                )
            }
        }
        // Olympic and Election share the same header, which differs from the Trending and plain
        // Headlines headers only by emphasized = true.
        SectionType.Olympic, SectionType.Election -> {
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                subtitle = title,
                clickable = isSelected,
                emphasized = true,
                onSectionEvent = onSectionEvent
            )
        }
        SectionType.Trending -> {
            SectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                subtitle = title,
                clickable = isSelected,
                onSectionEvent = onSectionEvent
            )
        }
        else -> {
            // Every other section type lands here. It is the only branch that passes sectionType
            // on, treats isSelected as a follow state, and uses description as the button label.
            TemplateSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                sectionTitle = title,
                isFollowed = isSelected,
                subtitle = subtitle,
                buttonText = description,
                onSectionEvent = onSectionEvent
            )
        }
    }
}
