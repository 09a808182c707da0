package com.samsung.android.app.spage.news.data.api.ureca

/**
 * The outcome of a log-withdrawal request: PayloadQuery when the server accepted it (result code
 * 0), PageQuery with the server's error code and its description otherwise.
 */
sealed class UrecaResult {
    data class PayloadQuery(val payload: Any?) : UrecaResult()

    data class PageQuery(
        val status: Int? = null,
        val errorCode: Int? = null,
        val errorDescription: String = "",
    ) : UrecaResult()
}
