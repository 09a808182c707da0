/*
 * Named horizontal margin values for the toolbar's buttons and title; titleWidth stays null unless
 * it is set.
 */
package com.samsung.android.app.spage.news.ui.toolbar.theme

data class CustomCollapsingToolbarMarginDimens(
    val name: String,
    val backButtonStartMargin: Int,
    val moreButtonEndMargin: Int,
    val titleStartMargin: Int,
    val titleEndMargin: Int,
    val collapsedTitleStartMargin: Int,
    val titleWidth: Int? = null,
)
