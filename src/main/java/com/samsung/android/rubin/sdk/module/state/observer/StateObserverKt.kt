/*
 * Lists the StateObserver implementation classes; the list holds one entry.
 */
@file:JvmName("StateObserverKt")

package com.samsung.android.rubin.sdk.module.state.observer

internal val stateObserverModules: List<Class<out StateObserver>> = listOf(
    V15StateObserver::class.java
)
