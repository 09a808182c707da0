/*
 * UI events a mini page passes through its view model: scroll deltas, follow success, reaching the
 * follow limit, and requests to hide a publisher or category.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import com.samsung.android.app.spage.news.ui.template.event.UiEvent

sealed class MiniPageViewEvent : UiEvent {
    data class OnScrollEvent(val delta: Float) : MiniPageViewEvent()
    data object OnSuccessToFollowEvent : MiniPageViewEvent()
    data object MaxFollowSourceCountReachedEvent : MiniPageViewEvent()
    data object OnHidePublisherEvent : MiniPageViewEvent()
    data object OnHideCategoryEvent : MiniPageViewEvent()
}
