package com.samsung.android.app.spage.news.domain.adservice.entity

/**
 * The ad consent framework that applies: none, TCF or GCF.
 */
enum class AdConsentType {
    NONE,
    TCF,
    GCF,
}
