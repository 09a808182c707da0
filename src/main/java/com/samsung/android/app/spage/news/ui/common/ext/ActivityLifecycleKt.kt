/*
 * Launches a coroutine in the activity's lifecycle scope whose block runs each time the lifecycle
 * reaches state (STARTED by default).
 */
package com.samsung.android.app.spage.news.ui.common.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AppCompatActivity.launchRepeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) = lifecycleScope.launch {
    // Suspends until the activity is destroyed, cancelling block when the lifecycle drops below
    // state and restarting it when state is reached again.
    repeatOnLifecycle(state, block)
}
