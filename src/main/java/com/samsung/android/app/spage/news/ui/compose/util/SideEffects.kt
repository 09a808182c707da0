package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * A Composable function that observes lifecycle events via [LifecycleEventObserver] and triggers the provided callback.
 * The composable effect is automatically disposed when the containing scope is disposed.
 */
@Composable
fun OnLifecycleEvent(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    // Holding the callback in updated state lets the observer call the newest lambda without
    // re-registering on every recomposition.
    val onEventState = rememberUpdatedState(onEvent)

    val lifecycleOwnerState = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a new owner disposes the old observer and registers on the new
    // lifecycle.
    DisposableEffect(lifecycleOwnerState.value) {
        observeLifecycleEvents(lifecycleOwnerState, onEventState)
    }
}

private fun DisposableEffectScope.observeLifecycleEvents(
    lifecycleOwnerState: State<LifecycleOwner>,
    onEventState: State<(LifecycleOwner, Lifecycle.Event) -> Unit>,
): DisposableEffectResult {
    val lifecycle = lifecycleOwnerState.value.lifecycle
    val observer =
        LifecycleEventObserver { owner, event ->
            dispatchLifecycleEvent(onEventState, owner, event)
        }

    // Adding an observer replays events up to the current state, so an already started owner
    // immediately delivers ON_CREATE and ON_START.
    lifecycle.addObserver(observer)
    return LifecycleObserverHandle(lifecycle, observer)
}

private fun dispatchLifecycleEvent(
    onEventState: State<(LifecycleOwner, Lifecycle.Event) -> Unit>,
    owner: LifecycleOwner,
    event: Lifecycle.Event,
) {
    // The state is read when the event arrives, not when the observer was created.
    onEventState.value.invoke(owner, event)
}

/**
 * Launches and runs the given block in a coroutine repeatedly when the [LifecycleOwner]'s lifecycle is at least
 * the specified [state]. The block is cancelled when the lifecycle falls below [state] and launched again
 * when the lifecycle comes back to it.
 *
 * @param key The key that triggers the coroutine launch.
 * @param state The [Lifecycle.State] in which the block will run.
 * @param block The suspending block to run repeatedly.
 *
 * Example:
 * ```
 * RepeatOnLifecycle(state = Lifecycle.State.RESUMED) {
 *   // This will run again whenever the lifecycle comes to RESUMED
 *   someSuspendingOperation()
 * }
 * ```
 *
 * @see Lifecycle.repeatOnLifecycle
 */
@Composable
fun RepeatOnLifecycle(
    key: Any? = null,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    block: suspend CoroutineScope.() -> Unit,
) {
    val lifecycleOwnerState = rememberUpdatedState(LocalLifecycleOwner.current)

    // Restarts only when key changes; the owner is read once at launch. repeatOnLifecycle suspends
    // until the lifecycle is destroyed or the composable leaves composition.
    LaunchedEffect(key) { lifecycleOwnerState.value.lifecycle.repeatOnLifecycle(state) { block() } }
}

/**
 * True from ON_RESUME until the next ON_PAUSE.
 */
@Composable
fun resumeOnLifecycleAsState(): State<Boolean> {
    val owner = LocalLifecycleOwner.current
    // Starts false; if the owner is already resumed, the replayed ON_RESUME sets it true.
    val resumed = remember { mutableStateOf(false) }

    DisposableEffect(owner) { observeResumeState(owner, resumed) }
    return resumed
}

private fun DisposableEffectScope.observeResumeState(
    owner: LifecycleOwner,
    resumed: MutableState<Boolean>,
): DisposableEffectResult {
    val observer =
        LifecycleEventObserver { _, event ->
            setResumeStateOnEvent(resumed, event)
        }

    owner.lifecycle.addObserver(observer)
    return OwnerObserverHandle(owner, observer)
}

private fun setResumeStateOnEvent(
    resumed: MutableState<Boolean>,
    event: Lifecycle.Event,
) {
    // Other events need no handling, since ON_PAUSE precedes ON_STOP and ON_DESTROY.
    when (event) {
        Lifecycle.Event.ON_PAUSE -> resumed.value = false
        Lifecycle.Event.ON_RESUME -> resumed.value = true
        else -> {}
    }
}
