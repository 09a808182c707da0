/*
 * Holds annotation arrays keyed by OkHttp request, so one path can put them and a later one can
 * take them once. Both methods synchronize on this object.
 */
package com.samsung.android.app.spage.newtrofit.internal.annotations

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import okhttp3.Request

/**
 * Cache for storing and retrieving API annotations
 * associated with OkHttp Request instances.
 */
internal object AnnotationCache {
    private val logger by lazy { createLogger() }

    private fun createLogger() = Logger.create("RestApiAnnotations")

    private val cache by lazy { createCache() }

    /**
     * The map is created on first use, with 50 as its limit argument.
     */
    private fun createCache() = LimitedLinkedHashMap<Request, Array<Annotation>>(50)

    private fun consumeMessage(request: Request) = "consume. request:${request.hashCode()},remain size:${cache.size}"

    private fun putMessage(request: Request) = "put. request:${request.hashCode()}, remain size:${cache.size}"

    @Synchronized
    fun takeAnnotations(request: Request): Array<Annotation>? {
        // Removing the entry instead of reading it means a second take for the same request
        // returns null.
        val cache = cache.remove(request)

        cache?.let {
            /** show message only if cache is not null */
            logger.debug { consumeMessage(request) }
        }

        return cache
    }

    @Synchronized
    fun putAnnotations(
        request: Request,
        annotations: Array<Annotation>,
    ) {
        // Putting again for the same request replaces the earlier array.
        cache[request] = annotations
        logger.debug { putMessage(request) }
    }
}
