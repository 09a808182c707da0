package com.samsung.android.app.spage.news.data.apprating.repository

import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingCriteria
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent

/**
 * The rating prompt's rules: each engagement event counts once it has happened, and may raise the
 * prompt.
 */
object AppRatingRules {
    val defaultRules: List<AppRatingCriteria> = listOf(
        AppRatingCriteria(AppRatingEvent.Visit),
        AppRatingCriteria(AppRatingEvent.ClickArticle),
        AppRatingCriteria(AppRatingEvent.FollowPublisherOrCategory),
    )
}
