package com.samsung.android.app.spage.news.domain.adservice.entity

/**
 * What a placement's ad cache does once it holds its limit of image ads: drop the oldest, or
 * request no more.
 */
enum class AdRecord {
    REMOVE_OLDEST,
    STOP_AD_REQUEST,
}
