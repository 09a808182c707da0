package com.samsung.android.app.spage.common.ktx.primitives

import android.icu.text.MessageFormat
import java.util.Locale

/**
 * Formats an integer to a localized ordinal string (e.g., 1st, 2nd, 3rd).
 *
 * @return The formatted ordinal string based on the current default locale.
 */
fun Int.toOrdinalString(): String {
    // Output follows the default locale, e.g. 2 gives "2nd" in English.
    return MessageFormat("{0,ordinal}", Locale.getDefault()).format(arrayOf(this))
}
