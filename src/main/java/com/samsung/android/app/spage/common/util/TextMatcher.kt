package com.samsung.android.app.spage.common.util

import java.util.Locale
import java.util.regex.Pattern

object TextMatcher {
    /**
     * Returns the start and the exclusive end of the first match. Returns null when either string
     * is empty or nothing matches.
     */
    fun findMatch(
        text: String,
        findText: String,
    ): Pair<Int, Int>? {
        if (text.isEmpty() || findText.isEmpty()) return null

        // Both strings are uppercased with the same locale, which makes the match
        // case-insensitive.
        val findTextUpper = findText.uppercase(Locale.getDefault())
        // The search text is matched literally
        val pattern = Pattern.compile("(${Pattern.quote(findTextUpper)})")
        val textUpper = text.uppercase(Locale.getDefault())
        val matcher = pattern.matcher(textUpper)

        return if (matcher.find()) {
            Pair(matcher.start(), matcher.end())
        } else {
            null
        }
    }
}
