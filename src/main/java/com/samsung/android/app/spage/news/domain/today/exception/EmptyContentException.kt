/*
 * A Throwable whose default message warns of empty content while end of list is false.
 */
package com.samsung.android.app.spage.news.domain.today.exception

internal class EmptyContentException(
    message: String? = "Content is empty, but EndOfList is false. This may cause infinite loading!",
    cause: Throwable? = null,
) : Throwable(message, cause)
