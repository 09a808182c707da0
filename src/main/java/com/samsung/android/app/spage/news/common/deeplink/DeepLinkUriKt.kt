/*
 * Classifies URIs as news hosts, player hosts or poll links on either. Every check accepts a null
 * receiver and returns false for it, and host matching is an exact string comparison.
 */
package com.samsung.android.app.spage.news.common.deeplink

import android.net.Uri

fun Uri?.isNewsHost(): Boolean = when {
    this?.host == "news.glb.mediacast.example" -> true
    this?.host == "headline-portal.example" -> true
    this?.host == "www.headline-portal.example" -> true
    else -> false
}

/**
 * Poll detection is a substring test on the path: "/x/polls/1" matches, but a path ending in
 * "/polls" without a trailing slash does not.
 */
internal fun Uri?.isPlayerPollUrl() = this.isPlayerHost() && this?.path?.contains("/polls/") == true

internal fun Uri?.isNewsPollUrl() = this.isNewsHost() && this?.path?.contains("/polls/") == true

internal fun Uri?.isPollUrl() = this.isPlayerPollUrl() || this.isNewsPollUrl()


fun Uri?.isPlayerHost(): Boolean = when {
    this?.host == "player.glb.mediacast.example" -> true
    this?.host == "player-stg.glb.mediacast.example" -> true
    else -> false
}
