package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Encapsulates a value together with its loading status.
 */
sealed class Result {
    data class Success(val data: Any?) : Result()
    data class Error(val exception: Exception?) : Result()
    object Loading : Result()
    object Empty : Result()

    /**
     * The when covers every sealed subclass, so adding one requires a new branch here.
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
