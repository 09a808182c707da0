/*
 * Stores one edition's id, country and language, filled from a network response whose locale tag
 * supplies both codes.
 */
package com.samsung.android.app.spage.news.domain.edition.entity

data class NewsEditionEntity(
    val id: String,
    var countryName: String,
    var countryCode: String,
    var languageName: String,
    var languageCode: String,
) {
    /**
     * The id comes from the response's edition field, and both codes come from that response's
     * getters, which parse its locale tag.
     */
    constructor(response: NewsEditionResponse) : this(
        response.edition,
        response.countryName,
        response.countryCode,
        response.languageName,
        response.languageCode,
    )

    // Equality is decided by comparing every field.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsEditionEntity) return false
        // These are the same five fields the generated hashCode uses, so the two stay consistent;
        // changing a var field while the object is in a hash set breaks lookups.
        return id == other.id && countryName == other.countryName && countryCode == other.countryCode &&
            languageName == other.languageName && languageCode == other.languageCode
    }
}
