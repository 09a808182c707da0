/*
 * A Throwable with an optional message and cause, both null by default.
 */
package com.samsung.android.app.spage.news.domain.today.entity

internal class NewsContentException(message: String? = null, cause: Throwable? = null) : Throwable(message, cause)
