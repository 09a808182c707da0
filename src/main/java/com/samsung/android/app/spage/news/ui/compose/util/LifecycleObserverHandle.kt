/*
 * Lets a Compose disposable effect detach a lifecycle observer when the effect ends.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class LifecycleObserverHandle(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removes the observer from the Lifecycle captured at construction, not from one looked up
        // again later.
        lifecycle.removeObserver(observer)
    }
}
