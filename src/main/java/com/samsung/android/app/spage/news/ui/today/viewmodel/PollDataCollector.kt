/*
 * Passes every PollData straight to its downstream collector without filtering or changing it.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.PollData
import kotlinx.coroutines.flow.FlowCollector

internal class PollDataCollector(private val downstream: FlowCollector<PollData>) :
    FlowCollector<PollData> {
    override suspend fun emit(value: PollData) {
        downstream.emit(value)
    }
}
