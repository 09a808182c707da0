package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** An insight article of the weather provider. */
@Keep
data class InsightContent(
    val insightType: Int = 0,
    val card: Card = Card(),
    val serializedJson: String = "",
) {
    /** What an insight shows: its title, its text and the page it links to. */
    @Keep
    data class Card(
        val title: String = "",
        val defaultContent: String = "",
        val url: String = "",
    )
}
