/*
 * Wraps the ColdStart groups that fill ColdStartResponse.popularPodcasts.
 */
package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

@Keep
data class PopularResponse(
        val categories: List<ColdStart>
)
