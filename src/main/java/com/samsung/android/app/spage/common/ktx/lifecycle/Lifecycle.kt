package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.eventFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Runs the given [block] when the event occurs.
 */
fun LifecycleOwner.whenEvent(
    event: Lifecycle.Event,
    block: suspend CoroutineScope.() -> Unit,
) {
    // In lifecycleScope, so the wait is cancelled once the owner is destroyed.
    lifecycleScope.launch {
        val filter = EventMatchFilter(event)
        // Matches only when the target event arrives at or above its target state; take(1) runs
        // block once.
        EventStateFlow(
            combine(lifecycle.eventFlow, lifecycle.currentStateFlow) { current, state ->
                filter.matches(current, state)
            },
        ).take(1)
            .collect(WhenEventCollector(block, this))
    }
}

inline fun LifecycleOwner.whenPaused(
    noinline block: suspend CoroutineScope.() -> Unit,
) {
    // This waits for an ON_PAUSE event, not a state.
    whenEvent(Lifecycle.Event.ON_PAUSE, block)
}

@Suppress("NOTHING_TO_INLINE")
inline fun LifecycleOwner.whenCreated(
    noinline block: suspend CoroutineScope.() -> Unit,
) {
    // A state check, so block runs at once if already created.
    whenState(Lifecycle.State.CREATED, block)
}

@Suppress("NOTHING_TO_INLINE")
inline fun LifecycleOwner.whenResumed(
    noinline block: suspend CoroutineScope.() -> Unit,
) {
    // A state check, so block runs at once if already resumed.
    whenState(Lifecycle.State.RESUMED, block)
}

/**
 * Runs the given [block] once the lifecycle is at least in the given [state].
 */
fun LifecycleOwner.whenState(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit,
) {
    lifecycleScope.launch {
        // currentStateFlow starts with the current state, so an owner already there runs block
        // immediately.
        StateFilterFlow(lifecycle.currentStateFlow, state)
            .take(1)
            .collect(WhenStateCollector(block, this))
    }
}

/**
 * Launches a new coroutine and repeats [block] every time the [LifecycleOwner]'s lifecycle is in the
 * [Lifecycle.State] state.
 */
fun LifecycleOwner.launchWhenState(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
): Job = lifecycleScope.launch { this@launchWhenState.repeatOnLifecycle(state, block) }

/**
 * Repeats [block] every time the [LifecycleOwner]'s lifecycle is at least created.
 */
fun LifecycleOwner.launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job =
    launchWhenState(Lifecycle.State.CREATED, block)
