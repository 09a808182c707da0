/*
 * Wraps another CallAdapter so that each adapted call becomes a RestApiCall carrying the service
 * method's annotations. The response type comes unchanged from the inner adapter. The inner
 * adapter's result must be a Call, or the cast in adapt throws ClassCastException.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

internal class RestApiCallAdapter(
    val innerAdapter: CallAdapter<Any?, Any?>,
    val annotations: Array<Annotation>,
) : CallAdapter<Any?, Call<Any?>> {
    private val logger by lazy {
        Logger.create("RestApiCallAdapter")
    }

    override fun responseType(): Type = innerAdapter.responseType()

    override fun adapt(call: Call<Any?>): Call<Any?> {
        logger.debug { "adapt. call:$call, thread:${Thread.currentThread()}" }

        // Only Call is checked at runtime; the Any? type argument is unchecked.
        @Suppress("UNCHECKED_CAST")
        val adapted = innerAdapter.adapt(call) as Call<Any?>
        return RestApiCall(adapted, annotations)
    }
}
