/*
 * Runtime-visible class annotation naming an ApiModel router class; forceApply is false unless set
 * explicitly.
 */
package com.samsung.android.app.spage.newtrofit.annotations

import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.model.ApiModel
import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class Route(
    val forceApply: Boolean = false,
    val router: KClass<out ApiModel>
)
