package com.samsung.android.app.spage.newtrofit.internal.annotations

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Tags a [Request] with a type-safe tag.
 *
 * @param type The type used as the tag key
 * @param value The value to associate with the request
 * @return A new [Request] instance with the tag added
 */
internal fun <T : Any> Request.tagRequest(
    type: Class<T>,
    value: T,
): Request = buildTaggedRequest(this, type, value)

/**
 * Adds an [AnnotationInterceptor] to the OkHttpClient builder.
 *
 * This interceptor will populate request tags with API annotations,
 * allowing downstream interceptors or converters to access this information.
 *
 * @param annotations API annotations to be tagged to requests
 */
internal fun OkHttpClient.Builder.addAnnotationInterceptor(
    annotations: Array<Annotation>,
) {
    // Added as an application interceptor, so later interceptors and network interceptors see the
    // request already tagged. Tagging builds a new Request and leaves the original unchanged, so
    // later code must use the returned one.
    addInterceptor(AnnotationInterceptor(annotations))
}

/**
 * Implementation of request tagging.
 */
internal fun <T : Any> buildTaggedRequest(
    request: Request,
    type: Class<T>,
    value: T,
): Request = request.newBuilder().tag(type, value).build()
