/*
 * Forwards each Int to the wrapped Boolean collector as value != 0, so 0 gives false while 2 or -1
 * give true.
 */
package com.samsung.android.app.spage.news.data.push.repository

import kotlinx.coroutines.flow.FlowCollector

class IntToBooleanCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(value != 0)
    }
}
