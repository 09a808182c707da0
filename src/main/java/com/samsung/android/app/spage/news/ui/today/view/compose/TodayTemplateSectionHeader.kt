package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.SectionHeader
import com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionHeader
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.weather.SectionHeaderWithWeather

/**
 * Picks a header composable by sectionType. isWeatherVisible is only read for Headlines.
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
            // The weather variant replaces the plain header for Headlines only.
            if (isWeatherVisible) {
                SectionHeaderWithWeather(
                    modifier = modifier,
                    sectionName = sectionName,
                    title = title,
                    isSelected = sectionType.headerValue,
                    onClick = onSectionEvent
                )
            } else {
                SectionHeader(
                    modifier = modifier,
                    sectionName = sectionName,
                    title = title,
                    isSelected = sectionType.headerValue,
                    onClick = onSectionEvent
                )
            }
        }
        // Olympic and Election share one bold header.
        SectionType.Olympic, SectionType.Election -> {
            SectionHeader(
                modifier = Modifier,
                sectionName = sectionName,
                title = title,
                isSelected = sectionType.headerValue,
                isBold = true,
                onClick = onSectionEvent
            )
        }
        SectionType.Trending -> {
            SectionHeader(
                sectionName = sectionName,
                title = title,
                isSelected = sectionType.headerValue,
                onClick = onSectionEvent
            )
        }
        else -> {
            // Only this branch forwards isSelected, subtitle and description. The others take
            // selection from sectionType.headerValue.
            TemplateSectionHeader(
                modifier = modifier,
                sectionName = sectionName,
                sectionType = sectionType,
                title = title,
                isSelected = isSelected,
                subtitle = subtitle,
                description = description,
                onClick = onSectionEvent
            )
        }
    }
}
