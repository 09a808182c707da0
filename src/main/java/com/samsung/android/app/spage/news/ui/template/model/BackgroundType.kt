package com.samsung.android.app.spage.news.ui.template.model

/**
 * How a section's background is drawn.
 */
enum class BackgroundType {
    UNSPECIFIED,
    SOLID_COLOR,
    GRADATION_COLOR,
}
