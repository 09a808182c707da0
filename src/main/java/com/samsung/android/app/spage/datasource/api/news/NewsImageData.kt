/*
 * Holds big and small image URLs; the wide big image may be null.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsImageData(
    val bigImageUrl: String,
    val smallImageUrl: String,
    val wideBigImageUrl: String?,
)
