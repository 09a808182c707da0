package com.samsung.android.app.spage.news.domain.age.entity

/**
 * The age a user must have reached to use the app in a country, by the country's ISO code (the
 * entry's name): the age from which the country lets a minor consent to an online service
 * themselves, for the countries the app tells apart. Other countries take the highest of these.
 */
enum class AgeLimitLevel(val ageLimit: Int) {
    US(13),
    CA(13),
    GB(13),
    AU(13),
    KR(14),
    JP(13),
    DE(16),
}
