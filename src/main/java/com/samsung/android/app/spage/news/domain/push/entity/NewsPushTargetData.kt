/*
 * Identifies a push target by edition, publisher, topic and topic type; segmentId is empty when
 * left out.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import androidx.annotation.Keep

@Keep
data class NewsPushTargetData(
    val edition: String,
    val publisherId: String,
    val topic: NewsPushTopic,
    val topicType: String,
    val segmentId: String = ""

)
