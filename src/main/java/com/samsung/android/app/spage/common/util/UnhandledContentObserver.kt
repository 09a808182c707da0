package com.samsung.android.app.spage.common.util

import androidx.lifecycle.Observer

/**
 * Observer that forwards only unhandled values to [onEventUnhandledContent].
 */
class UnhandledContentObserver<T : Any>(
    private val onEventUnhandledContent: (T) -> Unit,
) : Observer<SingleUseHolder<T>> {
    override fun onChanged(value: SingleUseHolder<T>) {
        // A null from take() skips the callback; by the class contract, null marks a value that
        // was already handled.
        value.take()?.let { onEventUnhandledContent(it) }
    }
}
