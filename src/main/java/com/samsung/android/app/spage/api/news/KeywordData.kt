/*
 * Mutable pair of a keyword name and its URL, kept by @Keep through shrinking.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class KeywordData(
    var name: String,
    var url: String,
)
