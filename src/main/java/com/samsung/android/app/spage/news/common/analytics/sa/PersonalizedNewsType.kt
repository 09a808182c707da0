package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Whether the user gets personalized news, as the app usage event reports it.
 */
enum class PersonalizedNewsType(val code: String) {
    PERSONALIZED("1"),
    NOT_PERSONALIZED("0");

    companion object {
        fun from(consented: Boolean): PersonalizedNewsType = if (consented) PERSONALIZED else NOT_PERSONALIZED
    }
}
