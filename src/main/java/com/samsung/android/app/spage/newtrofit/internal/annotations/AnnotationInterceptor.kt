/*
 * Tags each outgoing request with an AnnotationPair, then forwards the tagged copy down the chain.
 * The pair holds this interceptor's fixed annotations and any annotations cached for that request.
 */
package com.samsung.android.app.spage.newtrofit.internal.annotations

import com.samsung.android.app.spage.newtrofit.model.AnnotationPair
import okhttp3.Interceptor
import okhttp3.Response

class AnnotationInterceptor(
    private val annotations: Array<Annotation>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Null when nothing was put for this request.
        val cache = AnnotationCache.takeAnnotations(request)

        val taggedRequest = request.tagRequest(
            AnnotationPair::class.java,
            AnnotationPair(annotations, cache),
        )

        return chain.proceed(taggedRequest)
    }
}
