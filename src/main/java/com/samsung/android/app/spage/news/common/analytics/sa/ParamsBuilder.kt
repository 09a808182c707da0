/*
 * Collects string pairs into one map, where the last add for a key wins, and build hands back that
 * same mutable map.
 */
package com.samsung.android.app.spage.news.common.analytics.sa

internal class ParamsBuilder {
    private val params = mutableMapOf<String, String>()

    fun add(key: String, value: String): ParamsBuilder {
        params[key] = value
        return this
    }

    fun build(): Map<String, String> {
        return params
    }
}
