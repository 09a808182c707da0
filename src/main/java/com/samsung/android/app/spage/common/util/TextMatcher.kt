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

        // The match is case-insensitive and runs on the original text, so the
        // returned offsets refer to it.
        // The search text is matched literally
        val pattern = Pattern.compile("(${Pattern.quote(findText)})", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        val matcher = pattern.matcher(text)

        return if (matcher.find()) {
            Pair(matcher.start(), matcher.end())
        } else {
            null
        }
    }
}
