package com.samsung.android.app.spage.ui.news.state

/**
 * The state of a load of the news tab's data: loading, loaded with its data, or failed with its
 * error (a ResponseError when the server answered with an error code).
 */
sealed class NewsState<out T> {

    object Loading : NewsState<Nothing>()

    data class Success<T>(val data: T) : NewsState<T>()

    data class Error(val error: Throwable) : NewsState<Nothing>()
}
