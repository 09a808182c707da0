/*
 * Emits exactly one empty list into the receiving collector; callable only within an instance's
 * scope.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyListEmitter {
    suspend operator fun FlowCollector<List<Any>>.invoke() {
        emit(emptyList())
    }
}
