/*
 * Data-less singleton signals passed through the following view model's emitEvent, so handlers
 * match them by type or identity.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

sealed class FollowingEvent {
    object Refresh : FollowingEvent()
    object LoadMore : FollowingEvent()
    object SelectionChanged : FollowingEvent()
    object Dismiss : FollowingEvent()
    object ScrollToTop : FollowingEvent()
}
