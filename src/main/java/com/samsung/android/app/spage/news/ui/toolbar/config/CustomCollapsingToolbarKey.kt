package com.samsung.android.app.spage.news.ui.toolbar.config

/**
 * Key of the collapsing toolbar.
 *
 * @property title title of collapsing toolbar
 * @property isFollowed The follow state.
 */
data class CustomCollapsingToolbarKey(
    val title: String?,
    val isFollowed: Boolean?,
)
