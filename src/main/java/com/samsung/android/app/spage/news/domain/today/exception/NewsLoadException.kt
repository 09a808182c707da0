/*
 * A Throwable with an optional message and cause, both null by default.
 */
package com.samsung.android.app.spage.news.domain.today.exception

class NewsLoadException(
    message: String? = null,
    cause: Throwable? = null,
) : Throwable(message, cause)
