package com.samsung.android.app.spage.news.ui.template.model

/**
 * How a card draws over its section: plain, blended over the background, or on a colour taken
 * from the section's or the card's image.
 */
enum class CardStyle {
    Normal,
    AlphaBlending,
    DynamicColorBackgroundSection,
    DynamicColorBackgroundCard,
}
