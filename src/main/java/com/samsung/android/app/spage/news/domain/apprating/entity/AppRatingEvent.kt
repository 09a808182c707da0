package com.samsung.android.app.spage.news.domain.apprating.entity

/**
 * The user engagement events counted towards the app rating prompt.
 */
enum class AppRatingEvent {
    NoAction,
    Visit,
    ClickArticle,
    FollowPublisherOrCategory,
}
