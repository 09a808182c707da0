/*
 * Pairs a value with its load state: success with data, error, loading or empty.
 */
package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Encapsulates a value together with its loading status.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception?) : Result<Nothing>()
    object Loading : Result<Nothing>()
    object Empty : Result<Nothing>()

    /**
     * A when used as an expression over a sealed class must be exhaustive, so a new subclass needs
     * a branch here.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Empty -> "Empty"
            Loading -> "Loading"
        }
    }
}
