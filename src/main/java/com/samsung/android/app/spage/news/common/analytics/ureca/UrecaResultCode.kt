package com.samsung.android.app.spage.news.common.analytics.ureca

/** The usage-log SDK's result codes that the app tells apart. */
enum class UrecaResultCode(val code: Int) {
    SUCCESS(1),
    INTERNAL_ERROR(1003),
}
