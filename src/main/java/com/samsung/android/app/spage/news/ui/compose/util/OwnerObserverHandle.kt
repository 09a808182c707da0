/*
 * Lets a Compose disposable effect detach a lifecycle observer from a LifecycleOwner when the
 * effect ends.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OwnerObserverHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // The owner's lifecycle is read at dispose time, not stored when the handle is built.
        owner.lifecycle.removeObserver(observer)
    }
}
