/*
 * Turns a stored edition entity into a display edition by copying its fields and adding two
 * combined strings.
 */
package com.samsung.android.app.spage.news.domain.edition.entity

data class NewsEdition(
    val id: String,
    val countryName: String,
    val countryCode: String,
    val languageName: String,
    val languageCode: String,
    val locale: String,
    val editionName: String,
) {
    /**
     * Derives locale as language-country and the name as language (country): codes en and US give
     * en-US, and names English and United States give English (United States).
     */
    constructor(entity: NewsEditionEntity) : this(
        entity.id,
        entity.countryName,
        entity.countryCode,
        entity.languageName,
        entity.languageCode,
        "${entity.languageCode}-${entity.countryCode}",
        "${entity.languageName} (${entity.countryName})",
    )
}
