package com.samsung.android.app.spage.news.domain.config.entity

/**
 * How the news config decides whether ads may be personalized: always, or by the TCF consent.
 */
enum class PersonalizationDecisionMethod {
    APPLY_ALWAYS,
    BASED_ON_TCF,
    ;

    companion object {
        /** A missing or unknown value follows the TCF consent. */
        fun fromValue(value: String?): PersonalizationDecisionMethod = entries.firstOrNull { it.name == value } ?: BASED_ON_TCF
    }
}
