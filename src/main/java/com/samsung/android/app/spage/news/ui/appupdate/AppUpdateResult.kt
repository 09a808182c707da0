/*
 * Models the outcome of an update check as a sealed set of results, each carrying a numeric code.
 * fromCode turns a raw code back into a result.
 */
package com.samsung.android.app.spage.news.ui.appupdate

sealed class AppUpdateResult(
    val code: Int,
) {
    data object NoMatchingApplication : AppUpdateResult(
        code = 0
    ) {
        override fun toString(): String = "UPDATE_CHECK_NO_MATCHING_APPLICATION"
    }

    data object UpdateNotNecessary : AppUpdateResult(
        code = 1
    ) {
        override fun toString(): String = "UPDATE_CHECK_UPDATE_NOT_NECESSARY"
    }

    data object UpdateAvailable : AppUpdateResult(
        code = 2
    ) {
        override fun toString(): String = "UPDATE_CHECK_UPDATE_AVAILABLE"
    }

    /**
     * Equality includes the exception, so two ServerError values with different exceptions are not
     * equal.
     */
    data class ServerError(
        val exception: Throwable? = null,
    ) : AppUpdateResult(
        code = 4
    ) {
        override fun toString(): String = "SERVER_ERROR(exception=$exception)"
    }

    companion object {
        /**
         * Codes 0, 1 and 2 map to their objects; any other code becomes ServerError(), whose code
         * is 4. Code 3 or -1 gives ServerError, and a round trip through code 4 drops the
         * exception.
         */
        fun fromCode(code: Int): AppUpdateResult = when (code) {
            0 -> NoMatchingApplication
            1 -> UpdateNotNecessary
            2 -> UpdateAvailable
            else -> ServerError()
        }
    }
}
