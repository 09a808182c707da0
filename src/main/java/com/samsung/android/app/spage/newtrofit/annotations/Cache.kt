/*
 * Runtime-visible class annotation naming the CacheFactory type to use, with ignoreServerNoCache
 * defaulting to true.
 */
package com.samsung.android.app.spage.newtrofit.annotations

import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class Cache(
    val factory: KClass<out CacheFactory>,
    val ignoreServerNoCache: Boolean = true
)
