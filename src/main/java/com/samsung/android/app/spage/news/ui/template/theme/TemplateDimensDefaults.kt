package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.ui.unit.dp

/**
 * The template dimens for each window width class that TemplateTheme picks from: compact (under
 * 480dp), medium (480 to 959dp) and expanded (960dp and up). Wider windows get wider margins and
 * more columns.
 */
object TemplateDimensDefaults {
    fun compact() = TemplateDimens(
        itemSpacing = 12.dp,
        sectionSpacing = 24.dp,
        cardCornerRadius = 26.dp,
        columnCount = 1,
        maxLines = 3,
        name = "compact",
        horizontalPadding = 20.dp,
    )

    fun medium() = TemplateDimens(
        itemSpacing = 16.dp,
        sectionSpacing = 32.dp,
        cardCornerRadius = 26.dp,
        columnCount = 2,
        maxLines = 3,
        name = "medium",
        horizontalPadding = 32.dp,
    )

    fun expanded() = TemplateDimens(
        itemSpacing = 16.dp,
        sectionSpacing = 32.dp,
        cardCornerRadius = 26.dp,
        columnCount = 3,
        maxLines = 4,
        name = "expanded",
        horizontalPadding = 48.dp,
    )
}
