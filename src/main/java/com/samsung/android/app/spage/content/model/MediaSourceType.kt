package com.samsung.android.app.spage.content.model

/**
 * The tabbed version's content sources, by the names its tab list and deep links give them: TV,
 * podcasts, games and news. The podcast player looks its tab up among them by name.
 */
enum class MediaSourceType {
    TVPLUS,
    POD,
    GAME,
    NEWS,
}
