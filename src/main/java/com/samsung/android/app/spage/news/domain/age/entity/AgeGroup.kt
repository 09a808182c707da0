package com.samsung.android.app.spage.news.domain.age.entity

/**
 * Why a user's age keeps them from the service: the account's info could not be read, the age is
 * under the country's limit, or the account has no birth date.
 */
enum class AgeGroup {
    ACCOUNT_INFO_FAIL,
    LIMITED_AGE,
    EMPTY_AGE,
}
