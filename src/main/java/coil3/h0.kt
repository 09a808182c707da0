/*
 * Builds and parses URI-like strings into g0 values, each constructed from the full string, a path
 * separator and the scheme, authority, path, query and fragment. a joins the given components with
 * c and decodes nothing. i and g work the other way: they scan the string once for component
 * boundaries, then percent-decode each component through h with one shared byte buffer. f splits
 * the string uri.b() returns into non-empty segments on '/', and d joins those segments again.
 */
package coil3

import kotlin.math.max
import kotlin.math.min
import okio.b0

object h0 {

    fun a(
        scheme: String? = null,
        authority: String? = null,
        path: String? = null,
        query: String? = null,
        fragment: String? = null,
        pathSeparator: String = b0.c,
    ): g0 {
        require(
            scheme != null ||
            authority != null ||
            path != null ||
            query != null ||
            fragment != null,
        ) {
            "At least one of scheme, authority, path, query, or fragment must be non-null."
        }

        val urlString = c(scheme, authority, path, query, fragment)
        return g0(
            urlString,
            pathSeparator,
            scheme,
            authority,
            path,
            query,
            fragment,
        )
    }

    fun c(
        scheme: String?,
        authority: String?,
        path: String?,
        query: String?,
        fragment: String?,
    ): String {
        return buildString {
            if (scheme != null) {
                append(scheme).append(':')
            }
            if (authority != null) {
                append("//").append(authority)
            }
            if (path != null) {
                append(path)
            }
            if (query != null) {
                append('?').append(query)
            }
            if (fragment != null) {
                append('#').append(fragment)
            }
        }
    }

    fun d(uri: g0): String? {
        val pathSegments = f(uri)
        if (pathSegments.isEmpty()) {
            return null
        }
        val path = uri.b()!!
        val prefix = if (path.startsWith(uri.d())) uri.d() else ""
        // The segments are rejoined with uri.d(), which also becomes the prefix when uri.b()
        // starts with it. Empty segments are dropped, so with "/" as uri.d(), "/a//b" gives
        // "/a/b".
        return pathSegments.joinToString(separator = uri.d(), prefix = prefix)
    }

    fun e(value: String?): Int {
        return value?.length ?: 0
    }

    fun f(uri: g0): List<CharSequence> {
        val path = uri.b() ?: return emptyList()
        val result = mutableListOf<CharSequence>()
        var pos = -1
        // Each pass takes the text up to the next '/' and keeps it only if it is non-empty; for
        // "/a//b/" the segments are "a" and "b".
        while (pos < path.length) {
            val start = pos + 1
            pos = path.indexOf('/', start)
            if (pos == -1) pos = path.length
            val segment = path.substring(start, pos)
            if (segment.isNotEmpty()) result += segment
        }
        return result
    }

    fun g(
        input: String,
        base: String,
        pathSeparator: String,
    ): g0 {
        var parseScheme = true
        var fragmentStart = -1
        var pathStart = -1
        var queryStart = -1
        var authorityStart = -1
        var schemeEnd = -1

        // Finds the component boundaries in a single pass.
        var index = 0
        while (index < input.length) {
            when (input[index]) {
                '#' -> if (fragmentStart == -1) {
                    fragmentStart = index + 1
                }
                '/' -> if (pathStart == -1 && queryStart == -1 && fragmentStart == -1) {
                    // Without an authority the path starts at 0, so everything before the first
                    // '/' becomes part of it: "a/b" yields path "a/b" and no scheme.
                    pathStart = if (authorityStart == -1) 0 else index
                    parseScheme = false
                }
                ':' -> if (parseScheme && queryStart == -1 && fragmentStart == -1) {
                    // The "//" is looked up in base, the string before separator replacement.
                    // Without "//", a ':' ends the scheme only when input equals base, and the
                    // authority is then empty: "x:y/z" gives scheme "x", authority "" and path
                    // "y/z".
                    if (index + 2 < base.length && base[index + 1] == '/' && base[index + 2] == '/') {
                        authorityStart = index + 3
                        parseScheme = false
                        schemeEnd = index
                        index += 2
                    } else if (input == base) {
                        pathStart = index + 1
                        parseScheme = false
                        schemeEnd = index
                        index = pathStart
                        authorityStart = index
                    }
                }
                '?' -> if (queryStart == -1 && fragmentStart == -1) {
                    queryStart = index + 1
                }
            }
            index++
        }

        val queryEnd = min(if (fragmentStart == -1) Int.MAX_VALUE else fragmentStart - 1, input.length)
        val pathEnd = min(if (queryStart == -1) Int.MAX_VALUE else queryStart - 1, queryEnd)

        val scheme: String?
        val authority: String?
        if (authorityStart != -1) {
            scheme = input.substring(0, schemeEnd)
            authority = input.substring(authorityStart, min(if (pathStart != -1) pathStart else Int.MAX_VALUE, pathEnd))
        } else {
            authority = null
            scheme = null
        }

        val path = if (pathStart != -1) input.substring(pathStart, pathEnd) else null
        val query = if (queryStart != -1) input.substring(queryStart, queryEnd) else null
        val fragment = if (fragmentStart != -1) input.substring(fragmentStart, input.length) else null

        // Shared scratch buffer for percent-decoding every component.
        val bytes = ByteArray(max(0, max(e(scheme), max(e(authority), max(e(path), max(e(query), e(fragment))))) - 2))
        return g0(
            input,
            pathSeparator,
            scheme?.let { h(it, bytes) },
            authority?.let { h(it, bytes) },
            path?.let { h(it, bytes) },
            query?.let { h(it, bytes) },
            fragment?.let { h(it, bytes) },
        )
    }

    /**
     * Copies value into bytes, turning each %XX into one byte, and returns value itself if no
     * escape was decoded. An escape is tried only where '%' starts before the last two characters,
     * so "%4" stays as it is, while "a%41bc" decodes to "aAbc".
     */
    fun h(value: String, bytes: ByteArray): String {
        val length = value.length
        var index = 0
        val limit = max(0, length - 2)
        var size = 0
        while (true) {
            if (index >= limit) {
                // Until the first escape each character adds exactly one byte, so index equals
                // size only when nothing has been decoded.
                if (index == size) {
                    // Nothing was decoded.
                    return value
                }
                if (index >= length) {
                    return bytes.decodeToString(endIndex = size)
                }
            } else if (value[index] == '%') {
                try {
                    bytes[size] = value.substring(index + 1, index + 3).toInt(16).toByte()
                    size++
                    index += 3
                    continue
                } catch (e: NumberFormatException) {
                    // Not a valid escape; the '%' is copied as is.
                }
            }
            bytes[size] = value[index].code.toByte()
            size++
            index++
        }
    }

    fun i(
        input: String,
        pathSeparator: String = b0.c,
    ): g0 {
        // A custom separator is replaced by '/' before scanning, and the original string is kept
        // as base for the "//" check; the resulting g0 carries the rewritten string.
        return g(
            if (pathSeparator != "/") input.replace(pathSeparator, "/") else input,
            input,
            pathSeparator,
        )
    }
}
