/*
 * Keeps a fixed list of PreferredDeviceModule implementation classes, holding only
 * V10PreferredDeviceModule, returned unchanged by getPreferredDeviceModules.
 */
@file:JvmName("PreferredDeviceModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

private val preferredDeviceModules: List<Class<out PreferredDeviceModule>> =
    listOf(
        V10PreferredDeviceModule::class.java
    )

internal fun getPreferredDeviceModules(): List<Class<out PreferredDeviceModule>> {
    return preferredDeviceModules
}
