/*
 * Provides lifecycle helpers for fragments. Two of them launch a block that restarts whenever the
 * fragment's lifecycle, or its view's lifecycle, reaches state. The property delegate keeps a
 * value only while a view exists: it follows each new view lifecycle owner from
 * viewLifecycleOwnerLiveData, observes that owner, and clears the value when the view is
 * destroyed, so reads outside that window throw.
 */
package com.samsung.android.app.spage.news.ui.common.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Fragment.launchRepeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) = lifecycleScope.launch {
    repeatOnLifecycle(state, block)
}

/**
 * viewLifecycleOwner throws if no view exists, so this must be called between onCreateView and
 * onDestroyView; collection then stops with the view instead of with the fragment.
 */
fun Fragment.launchRepeatOnViewLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) = viewLifecycleOwner.lifecycleScope.launch {
    viewLifecycleOwner.repeatOnLifecycle(state, block)
}

fun <T : Any> Fragment.viewLifecycleProperty(): ReadWriteProperty<Fragment, T> {
    return ViewLifecycleProperty(this)
}

private class ViewLifecycleProperty<T : Any>(
    fragment: Fragment,
) : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
    private var owner: LifecycleOwner? = null
    private var value: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment, ::setOwner)
    }

    private fun setOwner(owner: LifecycleOwner) {
        // Detaching from the previous view lifecycle keeps this observer registered only on the
        // current view's lifecycle.
        this.owner?.lifecycle?.removeObserver(this)
        owner.lifecycle.addObserver(this)
        this.owner = owner
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return checkNotNull(value) { "ViewLifecycle value must be called between onCreateView and onDestroyView." }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Runs when the view lifecycle is destroyed and drops the reference, so a value tied to the
     * old view is not held past onDestroyView.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        value = null
    }
}
