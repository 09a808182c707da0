package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.ContentMarker

/**
 * Where a deep link asks the feed to scroll: nowhere, to a category, or to a section.
 */
sealed interface DeeplinkTarget {
    data object ScrollTargetIdle : DeeplinkTarget

    data class ScrollTargetCategory(val marker: ContentMarker) : DeeplinkTarget

    data class ScrollTargetSection(val section: ContentMarker) : DeeplinkTarget
}
