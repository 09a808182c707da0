package com.samsung.android.app.spage.news.main.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

// The Kotlin copy of ViewStateHolder.java, whose implementations are Kotlin and give the state as
// a property, which a Java interface's getter can't be overridden by.

/**
 * Contract for an object bound to a fragment host that reports its state.
 */
interface ViewStateHolder {
    fun bindFragment(activity: FragmentActivity)

    val state: Lifecycle.Event

    fun isAttached(): Boolean
}
