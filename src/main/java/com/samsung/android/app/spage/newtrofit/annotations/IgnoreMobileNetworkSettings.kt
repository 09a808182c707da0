package com.samsung.android.app.spage.newtrofit.annotations

import androidx.annotation.Keep

/**
 * Marks a class or function whose requests ignore the mobile network settings.
 */
@Keep
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreMobileNetworkSettings(vararg val value: String)
