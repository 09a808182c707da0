/*
 * Runtime-visible class annotation listing QueryProvider classes; @Keep stops shrinkers from
 * removing it before reflection reads it.
 */
package com.samsung.android.app.spage.newtrofit.annotations

import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import kotlin.reflect.KClass

@Keep
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalQuery(val queries: Array<KClass<out QueryProvider>>)
