package com.samsung.android.app.spage.common.util

import java.util.Locale

/**
 * A utility class to create the Locale corresponding to the languageTag.
 * @sample toLocale
 */

internal object LocaleParser {
    /**
     * Converts the [languageTag] to a Locale object.
     * @param languageTag The languageTag is formatted as a String. (e.g. en, ko, ko_KR, ru_BY)
     * @return The [Locale] object generated from the [languageTag].
     * @throws NullPointerException If [languageTag] is null.
     *
     * @sample toLocale
     */
    fun toLocale(languageTag: String): Locale {
        // forLanguageTag expects hyphens, so ko_KR becomes ko-KR. It does not throw on an
        // ill-formed tag; it drops the parts it cannot parse.
        return Locale.forLanguageTag(languageTag.replace('_', '-'))
    }
}
