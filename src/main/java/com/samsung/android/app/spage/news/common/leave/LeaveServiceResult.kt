/*
 * Outcome of a leave run. leaveService stops at the first Failure, which may carry a code, while a
 * Success always has a null code.
 */
package com.samsung.android.app.spage.news.common.leave

sealed class LeaveServiceResult(val name: String, val code: Int?, val message: String) {
    class Failure(
        name: String = "Failure",
        code: Int? = null,
        message: String = "",
    ) : LeaveServiceResult(
        name = name,
        code = code,
        message = message,
    )

    class Success(name: String = "Success", message: String = "") :
        LeaveServiceResult(name = name, code = null, message = message)
}
