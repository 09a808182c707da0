/*
 * Sends one empty option list to the receiving collector, usable as collector() inside
 * with(instance).
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyOptionsEmitter {
    suspend operator fun FlowCollector<List<Any>>.invoke() {
        emit(emptyList())
    }
}
