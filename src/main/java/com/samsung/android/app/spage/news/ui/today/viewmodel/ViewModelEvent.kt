package com.samsung.android.app.spage.news.ui.today.viewmodel

/**
 * Events for the today view model. Each one is stateless, a single object.
 */
sealed interface ViewModelEvent {
    data object PullToRefresh : ViewModelEvent

    data object TabReselected : ViewModelEvent

    data object SessionExpired : ViewModelEvent

    data object UserConfiguredContentChanged : ViewModelEvent

    data object PublisherHidden : ViewModelEvent
}
