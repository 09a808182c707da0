/*
 * Pairs a category uuid and its categoryCname with podcasts, as one entry of PopularResponse.
 */
package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

import com.samsung.android.app.spage.models.podcast.Podcast

@Keep
data class ColdStart(
        val categoryUuid: String,
        val categoryCname : String,
        val podcasts: List<Podcast>
)
