/*
 * Holds display toggles for a card template, defaulting to thumbs-up and thumbnail shown.
 */
package com.samsung.android.app.spage.news.ui.template.compose.thumbup

data class TemplateConfiguration(
    val thumbUpIconVisible: Boolean = true,
    val showCategoryText: Boolean = false,
    val autoWrapContentInfo: Boolean = false,
    val thumbnailImageVisible: Boolean = true,
)
