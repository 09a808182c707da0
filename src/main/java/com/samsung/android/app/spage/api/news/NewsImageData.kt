package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsImageData(

    /**
     * Big Image URL for NewsData.
     */
    val bigImageUrl: String,

    /**
     * Small Image URL for NewsData.
     */
    val smallImageUrl: String
)
