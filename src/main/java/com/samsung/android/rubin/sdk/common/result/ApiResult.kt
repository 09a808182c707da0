package com.samsung.android.rubin.sdk.common.result

/** The answer of a Runestone API: its data with the API's codes, or the error code. */
sealed class ApiResult<out T, out C> {
    /** The API's result codes for a success, the error code for an error. */
    abstract val code: Any?

    class SUCCESS<out T, out C>(val data: T, override val code: RunestoneApiResultCode<C>) : ApiResult<T, C>()

    class ERROR<out C>(override val code: C) : ApiResult<Nothing, C>()

    /** This result as a success; throws ApiResultNotAvailableException for an error. */
    fun toSuccess(): SUCCESS<T, C> = this as? SUCCESS<T, C> ?: throw ApiResultNotAvailableException("$this")

    override fun toString(): String = when (this) {
        is SUCCESS -> "SUCCESS($data)"
        is ERROR -> "ERROR($code)"
    }
}

class ApiResultNotAvailableException(message: String) : IllegalStateException(message)
