/*
 * Retrofit call adapter factory that wraps whichever adapter would otherwise handle a method in a
 * RestApiCallAdapter, passing along the method's annotations.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

object RestApiCallAdapterFactory : CallAdapter.Factory() {

    private val debugLogger: Logger by lazy {
        Logger.create("RestApiCallAdapterFactory")
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // nextCallAdapter skips this factory and asks the ones registered after it; Retrofit
        // throws if none can handle the return type.
        val adapter = retrofit.nextCallAdapter(this, returnType, annotations)
        debugLogger.debug {
            "get. returnType:$returnType, annotations:$returnType, adapter:$adapter, thread:${Thread.currentThread()}"
        }

        // The cast assumes the delegate turns a Call into a Call.
        return RestApiCallAdapter(
            adapter as CallAdapter<Any?, Any?>,
            annotations
        )
    }
}
