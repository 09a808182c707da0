/*
 * Groups the text styles that templates read, named by role; TemplateTheme provides one instance
 * through a composition local.
 */
package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.ui.text.TextStyle

data class TemplateTypography(
    val sectionHeadlineLarge: TextStyle,
    val titleLarge: TextStyle,
    val titleMedium: TextStyle,
    val subHeaderMedium: TextStyle,
    val adTitleCompact: TextStyle,
    val adTitleList: TextStyle,
    val adTitleTile: TextStyle,
    val publisherLabelMedium: TextStyle,
    val timeAgoLabelMedium: TextStyle,
    val chipLabelSmall: TextStyle
)
