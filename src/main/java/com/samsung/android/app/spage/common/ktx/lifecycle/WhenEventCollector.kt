/*
 * Runs the block in the stored scope for each emission, ignoring the value; whenEvent's take(1)
 * limits this to one run.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class WhenEventCollector(
    private val block: suspend CoroutineScope.() -> Unit,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        block(scope)
    }
}
