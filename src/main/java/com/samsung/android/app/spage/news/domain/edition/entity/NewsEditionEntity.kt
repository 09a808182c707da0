package com.samsung.android.app.spage.news.domain.edition.entity

data class NewsEditionEntity(
    val id: String,
    var countryName: String,
    var countryCode: String,
    var languageName: String,
    var languageCode: String,
) {
    /**
     * The response's edition becomes id; the codes come from parsing editionLocale, so either may
     * be empty.
     */
    constructor(response: NewsEditionResponse) : this(
        response.edition,
        response.countryName,
        response.countryCode,
        response.languageName,
        response.languageCode,
    )

    // Equality is decided by the hash code alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return hashCode() == (other?.hashCode() ?: 0)
    }
}
