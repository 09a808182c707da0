package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colours of the news templates, one set for light and one for dark (ColorPalette.kt).
 * The constructor takes them in the palettes' order; a colour that a palette leaves out follows
 * the one it varies. Several callers read the same colour under another name: those names are
 * the getters below the constructor.
 */
@Immutable
data class TemplateColor(
    val background: Color,
    val cardLayoutBG: Color,
    val primaryText: Color,
    val title: Color,
    val secondaryText: Color,
    val primaryTextEmphasized: Color = primaryText,
    val textPrimary: Color,
    val secondaryTextEmphasized: Color = secondaryText,
    val cardBackground: Color,
    val noImageBackground: Color,
    val text: Color,
    val publisherLogo: Color = text,
    val timeAgo: Color,
    val timeAgoSelected: Color = SELECTED,
    val thumbsUp: Color,
    val thumbsUpSelected: Color = SELECTED,
    val thumbsUpAlpha: Color = ON_IMAGE,
    val timeAgoAlpha: Color = ON_IMAGE,
    val actionIcon: Color = thumbsUp,
    val actionIconSelected: Color = SELECTED,
    val actionIconAlpha: Color = ON_IMAGE,
    val subContentColor: Color,
    val textOnSolid: Color = ON_IMAGE,
    val textOnGradation: Color = primaryText,
    val cardForegroundTitle: Color = title,
    val imageBorder: Color,
    val followButtonColor: Color = SELECTED,
    val eventAccent: Color,
    val subText: Color,
    val textTertiary: Color,
    val cardTitle: Color,
    val textColor: Color,
    val divider: Color,
    val scrollbarThumb: Color,
    val letterTileBackground: Color,
    val chipBackground: Color,
    val chipText: Color,
    val chipSelectedBackground: Color,
    val chipSelectedText: Color,
    val gradationNoImageBackground: Color,
    val publisherText: Color,
    val letterTileSelectedText: Color,
    val letterTileSelectedBackground: Color,
    val disclaimerBackground: Color,
    val disclaimerText: Color,
) {
    val textSecondary: Color get() = secondaryText
    val primaryTextColor: Color get() = primaryText
    val secondaryTextColor: Color get() = secondaryText
    val contentColor: Color get() = text
    val headerTitle: Color get() = textPrimary
    val headerSubtitle: Color get() = secondaryText
    val eventTitle: Color get() = textPrimary
    val cardTitleText: Color get() = cardTitle
    val cardSubtitle: Color get() = subText
    val cardSubText: Color get() = subText
    val cardDescriptionText: Color get() = textTertiary
    val cardParagraphDescription: Color get() = textTertiary
    val cardOccurAvoidCallButtonText: Color get() = secondaryText
    val cardOccurAvoidCallButtonHighContrast: Color get() = text
    val categoryText: Color get() = publisherText
    val publisherNameColor: Color get() = publisherText
    val letterTileText: Color get() = textPrimary
    val publisherLogoTint: Color get() = publisherText
    val logoTint: Color get() = publisherText
    val iconTint: Color get() = actionIcon
    val weatherColor: Color get() = textPrimary
    val followingButtonColor: Color get() = secondaryText
    val dividerColor: Color get() = divider
    val secondary: Color get() = secondaryText
    val noContentTextColor: Color get() = secondaryText
    val noContentsTextColor: Color get() = secondaryText

    private companion object {
        val SELECTED = Color(0xFF387AFF)
        val ON_IMAGE = Color(0xFFFAFAFA)
    }
}
