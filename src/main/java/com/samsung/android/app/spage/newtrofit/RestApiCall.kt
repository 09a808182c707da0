/*
 * Wraps a Retrofit Call so that the service method's annotations are stored in AnnotationCache
 * against the request just before it is enqueued or executed. Every other operation goes straight
 * to the inner call. Because storing happens on each run, a clone, which wraps a cloned inner call
 * in a new RestApiCall, stores the annotations again under its own request when it runs.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.annotations.AnnotationCache
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RestApiCall(
    val innerCall: Call<Any?>,
    val methodAnnotations: Array<Annotation>,
) : Call<Any?> {
    private val logger by lazy {
        Logger.create("RestApiCall")
    }

    override fun clone(): Call<Any?> = RestApiCall(innerCall.clone(), methodAnnotations)

    override fun enqueue(callback: Callback<Any?>) {
        logger.debug { "enqueue. thread:${Thread.currentThread()}" }
        AnnotationCache.putAnnotations(request(), methodAnnotations)
        innerCall.enqueue(callback)
    }

    override fun execute(): Response<Any?> {
        logger.debug {
            "execute. thread:${Thread.currentThread()}, request:${request()}.${request().hashCode()}"
        }
        AnnotationCache.putAnnotations(request(), methodAnnotations)
        return innerCall.execute()
    }

    override fun cancel() {
        innerCall.cancel()
    }

    override fun request(): Request = innerCall.request()

    override fun isCanceled(): Boolean = innerCall.isCanceled

    override fun isExecuted(): Boolean = innerCall.isExecuted

    override fun timeout(): Timeout = innerCall.timeout()
}
