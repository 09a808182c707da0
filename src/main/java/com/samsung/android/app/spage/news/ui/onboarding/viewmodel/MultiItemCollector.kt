/*
 * Emits, for each incoming list, whether it holds more than one element.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class MultiItemCollector(val collector: FlowCollector<Boolean>) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        // An empty or one-element list gives false, and a list of 2 gives true.
        collector.emit(value.size > 1)
    }
}
