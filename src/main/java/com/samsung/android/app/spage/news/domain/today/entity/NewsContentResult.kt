/*
 * Wraps a news content outcome as Success, Empty or Error, each exposing nullable data and error.
 */
package com.samsung.android.app.spage.news.domain.today.entity

sealed class NewsContentResult<out T>(
    val data: T?,
    val error: Throwable?,
) {

    class Success<out T>(
        data: T?,
    ) : NewsContentResult<T>(data = data, error = null)

    /**
     * Empty has no data but a non-null error, so a check on error alone cannot tell Empty from
     * Error.
     */
    class Empty : NewsContentResult<Nothing>(
        data = null,
        error = Throwable("NewsContentResult.Empty"),
    )

    class Error<out T>(
        error: Throwable,
        data: T? = null,
    ) : NewsContentResult<T>(data = data, error = error)

    override fun toString(): String {
        return "hash[${hashCode()}] data:$data, error:$error"
    }
}
