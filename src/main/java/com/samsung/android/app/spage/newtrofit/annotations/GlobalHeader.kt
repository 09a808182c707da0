/*
 * Runtime-visible class annotation listing HeaderProvider classes; @Keep stops shrinkers from
 * removing it before reflection reads it.
 */
package com.samsung.android.app.spage.newtrofit.annotations

import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import kotlin.reflect.KClass

@Keep
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalHeader(val headers: Array<KClass<out HeaderProvider>>)
