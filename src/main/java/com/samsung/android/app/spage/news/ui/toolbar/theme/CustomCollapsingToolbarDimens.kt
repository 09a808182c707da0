/*
 * Pairs one margin set with one height set for the collapsing toolbar.
 */
package com.samsung.android.app.spage.news.ui.toolbar.theme

data class CustomCollapsingToolbarDimens(
    val marginDimens: CustomCollapsingToolbarMarginDimens,
    val heightDimens: CustomCollapsingToolbarHeightDimens,
)
