package com.samsung.android.app.spage.news.common.server

/**
 * The one setting that points every server the app calls at another host: the system property
 * `spage.server.url`, a base URL such as http://127.0.0.1:8080/ (README). Unset, each holder
 * keeps its production URL.
 */
object LocalServerSetting {
    const val PROPERTY = "spage.server.url"

    /** The set base URL, ending in a slash, or null when the property is unset or empty. */
    val url: String?
        get() = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }

    /** [path] under the set base URL, or [default] when nothing is set. */
    fun resolve(
        default: String,
        path: String = "",
    ): String = url?.let { it + path } ?: default
}
