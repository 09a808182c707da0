/*
 * Builds shortened text forms of an OkHttp URL's host, path and query for log lines, cutting each
 * piece to a maximum character count.
 */
@file:JvmName("HttpUrlExtensionKt")

package com.samsung.android.app.spage.newtrofit.ktx

import okhttp3.HttpUrl

internal fun HttpUrl.formatPathSegments() = "[${pathSegments.joinToString()}]"

internal fun HttpUrl.truncateHost(maxLength: Int): String {
    val host = this.host
    return host.substring(0, minOf(maxLength, host.length))
}

internal fun HttpUrl.abbreviatedPath(maxLength: Int = 3): String {
    val pathSegments = this.pathSegments
    // Empty segments are skipped, but a slash still follows every non-final index, so a trailing
    // empty segment leaves a trailing slash; /account/profile with maxLength 3 gives "acc/pro".
    return pathSegments.foldIndexed("") { index, acc, segment ->
        if (segment.isNotEmpty()) {
            val truncatedSegment = acc + segment.substring(0, minOf(maxLength, segment.length))
            if (index < pathSegments.size - 1) "$truncatedSegment/" else truncatedSegment
        } else {
            acc
        }
    }
}

internal fun HttpUrl.formatQuery(
    nameLimit: Int = 3,
    valueLimit: Int = 3
): String {
    val queryNames = queryParameterNames
    // Only the first value of each distinct name is used, and names without a value are skipped;
    // ?limit=100&page=2 gives "lim=100&pag=2".
    return queryNames.foldIndexed("") { index, acc, name ->
        queryParameter(name)?.let { value ->
            val trimmedName = name.substring(0, minOf(nameLimit, name.length))
            val trimmedValue = value.substring(0, minOf(valueLimit, value.length))
            val formattedQuery = acc + "$trimmedName=$trimmedValue"
            if (index < queryNames.size - 1) "$formattedQuery&" else formattedQuery
        } ?: acc
    }
}
