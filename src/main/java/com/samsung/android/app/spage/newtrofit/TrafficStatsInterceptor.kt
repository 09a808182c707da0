/*
 * Optionally tags each call's network traffic for TrafficStats by setting the thread tag around
 * proceed.
 */
package com.samsung.android.app.spage.newtrofit

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

fun OkHttpClient.Builder.addTrafficStatsTag(tag: Int?): OkHttpClient.Builder {
    if (tag != null) {
        addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                return try {
                    TrafficStats.setThreadStatsTag(tag)
                    chain.proceed(request)
                } finally {
                    // Cleared in finally so the tag never outlives the call on this thread, even
                    // when proceed throws; a null tag adds no interceptor.
                    TrafficStats.clearThreadStatsTag()
                }
            }
        })
    }
    return this
}
