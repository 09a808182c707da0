/*
 * Runs the block in the stored scope on each emitted state, ignoring it; whenState filters and
 * takes one state first, so it runs once.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class WhenStateCollector(
    private val block: suspend CoroutineScope.() -> Unit,
    private val scope: CoroutineScope,
) : FlowCollector<Lifecycle.State> {
    override suspend fun emit(value: Lifecycle.State) {
        block(scope)
    }
}
