/*
 * Holds a fixed list of PreferredContactsModule implementation classes, containing only
 * V15PreferredContactsModule, and exposes it within the module.
 */
@file:JvmName("PreferredContactsModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

private val preferredContactsModules: List<Class<out PreferredContactsModule>> =
    listOf(
        V15PreferredContactsModule::class.java,
    )

internal fun getPreferredContactsModules(): List<Class<out PreferredContactsModule>> {
    return preferredContactsModules
}
