package com.samsung.android.app.spage.news.domain.today.entity

internal sealed class NewsContentResult(
    val data: Any?,
    val error: Throwable?,
) {

    class Success(
        data: Any?,
    ) : NewsContentResult(data = data, error = null)

    /**
     * Empty carries a non-null error, so a check on error alone treats Empty like Error.
     */
    class Empty : NewsContentResult(
        data = null,
        error = Throwable("NewsContentResult.Empty"),
    )

    class Error(
        error: Throwable,
        data: Any? = null,
    ) : NewsContentResult(data = data, error = error)

    override fun toString(): String {
        return "hash[${hashCode()}] data:$data, error:$error"
    }
}
