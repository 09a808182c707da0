package com.samsung.android.rubin.sdk.common

/** The lowest Runestone app version that a module implementation works with. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequireRunestone(val version: String)
