/*
 * Declares a function annotation, kept at runtime for reflection, whose settings travel with
 * request and response records through their annotation field.
 */
package com.samsung.android.app.spage.newtrofit.model

import androidx.annotation.Keep

@Keep
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RestApiDumpLogOptions(
    val queries: Array<String> = [],
    val queryKeyLength: IntArray = [],
    val queryValueLength: IntArray = [],
    val pathPos: IntArray = [],
    val pathLength: IntArray = [],
    val headers: Array<String> = [],
    val headerKeyLength: IntArray = [],
    val headerValueLength: IntArray = [],
    val bodyLength: Int = -1,
    val errorBodyLength: Int = -1,
)
