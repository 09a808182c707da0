/*
 * Named height values: a top guideline offset plus the minimum and maximum toolbar heights.
 */
package com.samsung.android.app.spage.news.ui.toolbar.theme

data class CustomCollapsingToolbarHeightDimens(
    val name: String,
    val fixedTopGuideLineBegin: Int,
    val minHeight: Int,
    val maxHeight: Int,
)
