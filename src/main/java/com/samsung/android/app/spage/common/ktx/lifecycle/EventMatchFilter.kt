/*
 * Matches only the target event, and only while the state is at least that event's target state.
 */
package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.Lifecycle

internal class EventMatchFilter(
    private val targetEvent: Lifecycle.Event,
) {
    fun matches(
        event: Lifecycle.Event,
        state: Lifecycle.State,
    ): Boolean = targetEvent == event && state.isAtLeast(targetEvent.targetState)
}
