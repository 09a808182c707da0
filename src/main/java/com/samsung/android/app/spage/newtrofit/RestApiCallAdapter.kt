package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import retrofit2.b_2
import retrofit2.c_2
import java.lang.reflect.Type

internal class RestApiCallAdapter(
    val innerAdapter: c_2<Any?, Any?>,
    val annotations: Array<Annotation>,
) : c_2<Any?, b_2<Any?>> {
    private val logger by lazy {
        Logger.create("RestApiCallAdapter")
    }

    override fun a(): Type = innerAdapter.a()

    override fun b(call: b_2<Any?>): b_2<Any?> {
        logger.debug { "adapt. call:$call, thread:${Thread.currentThread()}" }

        // Only b_2 is checked at runtime; the Any? type argument is unchecked.
        @Suppress("UNCHECKED_CAST")
        val adapted = innerAdapter.b(call) as b_2<Any?>
        // Every adapted call is wrapped so enqueue and execute record these annotations.
        return RestApiCall(adapted, annotations)
    }
}
