/*
 * Lists the classes that implement CookingEventModule; the list holds V26CookingEventModule.
 */
@file:JvmName("CookingEventModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime

val cookingEventModules: List<Class<out CookingEventModule>> = listOf(
    V26CookingEventModule::class.java,
)
