package com.samsung.android.app.spage.news.domain.apprating.entity

/**
 * The outcome the store gives with its in-app review authority: its error code, 0 on success.
 */
enum class ReviewResultCode(val code: Int) {
    Success(0),
    Failure(-1),
    ;

    companion object {
        /** Any code other than success's is a failure. */
        fun fromCode(code: Int): ReviewResultCode = if (code == Success.code) Success else Failure
    }
}
