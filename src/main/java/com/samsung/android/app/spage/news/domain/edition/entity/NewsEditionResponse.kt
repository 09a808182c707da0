/*
 * Models one edition as received and derives country and language codes from its locale tag;
 * equality and hashing use those derived codes, not the raw tag.
 */
package com.samsung.android.app.spage.news.domain.edition.entity

import androidx.annotation.Keep
import java.util.Locale

@Keep
data class NewsEditionResponse(
    val edition: String,
    val editionLocale: String,
    val countryName: String,
    val languageName: String,
) {
    /**
     * The tag is parsed again on every read; en-US yields US, and since case is normalized, en-us
     * also yields US.
     */
    val countryCode: String
        get() = Locale.forLanguageTag(editionLocale).country

    val languageCode: String
        get() = Locale.forLanguageTag(editionLocale).language

    // Equality is decided by the same fields that the hash code uses.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsEditionResponse) return false
        // editionLocale itself is not compared, so tags en-us and en-US give equal objects.
        return edition == other.edition &&
            countryName == other.countryName &&
            countryCode == other.countryCode &&
            languageName == other.languageName &&
            languageCode == other.languageCode
    }

    override fun hashCode(): Int {
        // Folds each field in with multiplier 31; Int overflow simply wraps.
        var result = edition.hashCode()
        result = 31 * result + countryName.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + languageName.hashCode()
        result = 31 * result + languageCode.hashCode()
        return result
    }
}
