/*
 * Rebuilds a URL from its parsed scheme, authority, path and query and appends an isDarkMode
 * parameter carrying the flag's text.
 */
package com.samsung.android.app.spage.news.ui.notice

import android.net.Uri

object NoticeUrlHelper {
    fun String.withDarkMode(darkMode: Boolean): String {
        val parse = Uri.parse(this)
        // The fragment is not copied, so any "#..." part is dropped, and an existing isDarkMode
        // parameter is kept with a second one appended after it.
        return Uri.Builder()
            .scheme(parse.scheme)
            .encodedAuthority(parse.encodedAuthority)
            .path(parse.path)
            .encodedQuery(parse.encodedQuery)
            .appendQueryParameter("isDarkMode", darkMode.toString())
            .toString()
    }
}
