package com.samsung.android.app.spage.news.ui.today.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren

/**
 * Controls the work that the Today view model runs in its scope: [reset] cancels what is still
 * running there, and the scope stays open for new work.
 */
class TodayScopeController(private val scope: CoroutineScope) {
    fun reset() {
        scope.coroutineContext.cancelChildren()
    }
}
