package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.annotations.AnnotationCache
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import okhttp3.b0
import retrofit2.b_2
import retrofit2.d_2
import retrofit2.t

/**
 * Delegates everything to innerCall, adding only annotation caching keyed by the request.
 */
internal class RestApiCall(
    val innerCall: b_2<Any?>,
    val methodAnnotations: Array<Annotation>,
) : b_2<Any?> {
    private val logger by lazy {
        Logger.create("RestApiCall")
    }

    /**
     * The clone wraps a cloned innerCall but shares the same annotations array.
     */
    override fun clone(): b_2<Any?> = RestApiCall(innerCall.clone(), methodAnnotations)

    override fun Q(callback: d_2<Any?>) {
        logger.debug { "enqueue. thread:${Thread.currentThread()}" }
        // Stored before handing off, so the entry exists before innerCall starts the request.
        AnnotationCache.put(e(), methodAnnotations)
        innerCall.Q(callback)
    }

    override fun a(): t<Any?> {
        logger.debug {
            "execute. thread:${Thread.currentThread()}, request:${e()}.${e().hashCode()}"
        }
        AnnotationCache.put(e(), methodAnnotations)
        return innerCall.a()
    }

    override fun cancel() {
        innerCall.cancel()
    }

    override fun e(): b0 = innerCall.e()

    override fun p(): Boolean = innerCall.p()
}
