/*
 * Describes one keyword entry: a name and a url, plus three nullable link fields.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class KeywordData(
    var name: String,
    var url: String,
    var appDeepLinkUrl: String?,
    var onAvailableUrl: String?,
    var onVisibleUrl: String?,
)
