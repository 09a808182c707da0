package com.samsung.android.app.spage.news.domain.adservice.entity

/**
 * The ad slots the ads SDK fills; [value] is the slot's placement name.
 */
enum class AdType(val value: String) {
    SPONSORED_11("sponsored_11"),
    SPONSORED_43("sponsored_43"),
    BANNER_1911("banner_1911"),
}
