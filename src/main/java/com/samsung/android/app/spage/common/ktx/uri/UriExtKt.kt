/*
 * Flattens a URI's query into a map keyed by parameter name.
 */
package com.samsung.android.app.spage.common.ktx.uri

import android.net.Uri

fun Uri.getQueryParameters(): Map<String, String> {
    val queryParams = mutableMapOf<String, String>()

    // A repeated key keeps only its first value, and a null value becomes an empty string.
    queryParameterNames?.forEach { key ->
        queryParams[key] = getQueryParameter(key) ?: ""
    }
    return queryParams
}
