/*
 * Lists the PreferredWebsModule implementation classes; it holds only V15PreferredWebsModule.
 */
@file:JvmName("PreferredWebsModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

internal val preferredWebsModules: List<Class<out PreferredWebsModule>> = listOf(
    V15PreferredWebsModule::class.java
)
