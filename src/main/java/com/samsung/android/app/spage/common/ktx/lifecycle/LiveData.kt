package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observe the [LiveData] to be notified when data is distinct to the last value.
 *
 * Example:
 *
 *     val liveData = MutableLiveData<Int>()
 *
 *     // Define a function
 *     private val observerFn : (Int) -> Unit = { number -> doSomething() }
 *
 *     // Observe it through liveData
 *     val obs = liveData.observeDistinct(lifecycleOwner, observerFn)
 *
 *     // To remove the observer
 *      liveData.removeObserver(obs)
 *
 * @param owner the LifecycleOwner which controls the observer
 * @param onChanged the function to call when data is distinct
 * @return the registered [Observer] instance.
 */
fun <T : Any> LiveData<T>.observeDistinct(
    owner: LifecycleOwner,
    onChanged: (T) -> Unit,
): Observer<T> {
    // Captured once at registration; every later value is compared with this, not with the
    // previous one.
    val current = value
    // observe hands an active observer the current value, which is skipped when it equals current.
    return Observer<T> { notifyIfChanged(current, onChanged, it) }.also { observe(owner, it) }
}

/**
 * This is a simple wrapper to check the equality of [current] and [value] to decide to notify
 * [onChanged].
 */
fun <T> notifyIfChanged(
    current: T?,
    onChanged: (T) -> Unit,
    value: T,
) {
    if (current != value) {
        onChanged(value)
    }
}
